/*
 * Holds the ymon config, which is a list of service entries, each with a service type, a ymon name
 * and a list of host strings. Values are gathered in mutable builders: the top-level Builder holds
 * one Services.Builder per entry. build() then passes that Builder to the YmonConfig constructor,
 * which turns each entry builder into a Services node through Services.createVector. An unset type
 * or name falls back to the schema default. A Producer fills a Builder through dispatchGetConfig,
 * and static constants identify the definition by name, namespace, checksum and schema lines.
 */
package com.yahoo.cloud.config;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigBuilder;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.InnerNode;
import com.yahoo.config.InnerNodeVector;
import com.yahoo.config.LeafNodeVector;
import com.yahoo.config.StringNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Config for the ymon definition in namespace cloud.config.
 */
public final class YmonConfig extends com.yahoo.config.ConfigInstance {
    /**
     * Checksum of the definition, returned by both the builder's getDefMd5 and the static
     * getDefMd5.
     */
    public final static String CONFIG_DEF_MD5 = "1f22eebf732cd8cca400a38d3809fdbd";
    public final static String CONFIG_DEF_NAME = "ymon";
    public final static String CONFIG_DEF_NAMESPACE = "cloud.config";
    public final static String CONFIG_DEF_VERSION = "";
    /**
     * The defaults written here match the fallback strings the Services constructor substitutes
     * for unset values.
     */
    public final static String[] CONFIG_DEF_SCHEMA = {
        "namespace=cloud.config",
        "services[].servicetype string default=\"(unknownservicetype)\"",
        "services[].ymonname string default=\"(unknownymonname)\"",
        "services[].hosts[] string"
    };

    
    /**
     * One element of the services[] list, read through the getters below.
     */
    public static final class Services extends InnerNode {
    	
        private final StringNode servicetype;
        private final StringNode ymonname;
        private final LeafNodeVector<String,StringNode> hosts;
        
        public static class Builder implements ConfigBuilder {
        
            /**
             * Checked by the private Services constructor; if it is not empty, construction throws
             * and lists these names in the message.
             */
            private java.util.Set<String> __uninitialized = new java.util.HashSet<String>();
            /**
             * Null means not set, and the constructor then uses the schema default, so the setters
             * refuse null to keep that meaning.
             */
            private String servicetype = null;
            private String ymonname = null;
            public List<String> hosts = new ArrayList<String>();
            
            public Builder() {    }
            /**
             * Copies an existing entry back into a builder; the hosts are appended through
             * hosts(Collection).
             */
            public Builder(Services config) { 
                servicetype(config.servicetype ());
                ymonname(config.ymonname ());
                hosts(config.hosts ());
            }
            /**
             * The superior's set scalars win, but its hosts are appended rather than replacing
             * them, so own [a] plus superior [b] gives [a, b].
             */
            private Builder override(Builder __superior) {
                if (__superior.servicetype != null) 
                    servicetype(__superior.servicetype);
                if (__superior.ymonname != null) 
                    ymonname(__superior.ymonname);
            
                if (!__superior.hosts.isEmpty()) 
                    hosts.addAll(__superior.hosts);
                return this;
            }
            
            public Builder servicetype(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException ("Null value is not allowed.");
                }
                this.servicetype = __value;
                
                return this;
            }
            
            public Builder ymonname(String __value) {
                if (__value == null) {
                    throw new IllegalArgumentException ("Null value is not allowed.");
                }
                this.ymonname = __value;
                
                return this;
            }
            
            /**
             * Each call appends, so repeated calls accumulate, and duplicates are kept.
             */
            public Builder hosts(String __value) { 
                this.hosts.add(__value);
                return this;
            }
                
            public Builder hosts(Collection<String> __values) {
                this.hosts.addAll(__values);
                return this;
            }    
            public Services build() {
                return new Services(this);
            }
        }
    
        /**
         * The public path always enforces the uninitialized check.
         */
        public Services(Builder __builder) {
            this(__builder, true);
        }
        
        private Services(Builder __builder, boolean throwIfUninitialized) {
            if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
                throw new IllegalArgumentException("The following builder parameters for ymon.services[] must be initialized: "
                        + __builder.__uninitialized);
            }
        
            // Example: a builder where only ymonname("x") was called yields servicetype
            // "(unknownservicetype)" and ymonname "x".
            this.servicetype = __builder.servicetype == null ? new StringNode("(unknownservicetype)") : new StringNode(__builder.servicetype);
            this.ymonname = __builder.ymonname == null ? new StringNode("(unknownymonname)") : new StringNode(__builder.ymonname);
            
            // Wraps the builder's host strings into a LeafNodeVector of StringNode values.
            this.hosts = new LeafNodeVector<String,StringNode>(__builder.hosts, new StringNode());
             
        }
        
        
    
        /**
         * @return Service type
         */
        public String servicetype() {
            return servicetype.value();
        }
        
        /**
         * @return Ymon name
         */
        public String ymonname() {
            return ymonname.value();
        }
        
        /**
         * @return Hosts of this service
         */
        public List<String> hosts() {
            // Returns the vector's list view of the plain strings.
            return hosts.asList(); 
        }
        
        /**
         * Reads one host by position and unwraps its string value.
         */
        public String hosts(int __index) {
            return hosts.get(__index).value();
        }
    
        /**
         * Returns an empty change set labelled "services", because no field of this entry adds a
         * restart-requiring change here.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(Services newConfig) {
            ChangesRequiringRestart __changes = new ChangesRequiringRestart("services");
            
            return __changes;
        }
        
        /**
         * Builds the entries in list order through the checking public constructor, so one builder
         * that fails the check makes the whole build throw.
         */
        private static InnerNodeVector<Services> createVector (List<Builder> builders) {
            List<Services> array = new ArrayList<Services>();
            for (Builder b : builders) {
                array.add(new Services(b));
            }
            return new InnerNodeVector<Services>(array);
        }
    
    }

    
    /**
     * Implementers fill a YmonConfig.Builder in getConfig.
     */
    public interface Producer extends ConfigInstance.Producer {
        void getConfig(Builder builder);
    }
    
    
    public static class Builder implements ConfigInstance.Builder {
    
        private java.util.Set<String> __uninitialized = new java.util.HashSet<String>();
        
        public List<Services.Builder> services = new ArrayList<Services.Builder>();
        
        /**
         * Calls only producers of this config's Producer type, and the return value tells the
         * caller whether this builder handled the producer.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof Producer) {
                ((Producer)producer).getConfig(this);
                return true;
            } else {
                return false;
            }
        }
        
        public final String getDefMd5() { return CONFIG_DEF_MD5; }
        
        public final String getDefName() { return CONFIG_DEF_NAME; }
        
        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }
    

        public Builder() {
        
            
        }
        /**
         * Rebuilds a builder from a finished config by wrapping each entry in a new
         * Services.Builder, keeping the order.
         */
        public Builder(YmonConfig config) {
        
            
            for (Services element : config.services())
            {
                services(new Services.Builder(element));
            }
        }
        
        /**
         * Appends the superior's entry builders after its own; it adds the same builder objects
         * rather than copies.
         */
        private Builder override(Builder __superior) {
            for (Services.Builder __builder : __superior.services)
            {
                this.services.add(__builder);
            }
            
            return this;
        }
    
        public Builder services(Services.Builder value) {
            this.services.add(value);
            return this;
        }
    
        /**
         * Stores the given list object itself, so later services(value) calls add to the caller's
         * list.
         */
        public Builder services(List<Services.Builder> values) {
            this.services = values;
            return this;
        }
    
        public YmonConfig build() {
            return new YmonConfig(this);
        }
    }


    private final InnerNodeVector<Services> services;
    
    /**
     * Services list
     */
    public List<Services> services() {
        // Returns the InnerNodeVector directly as the List.
        return services;
    }

    public Services services(int __index) {
        return services.get(__index);
    }

    public YmonConfig(Builder __builder) {
        this(__builder, true);
    }
    
    private YmonConfig(Builder __builder, boolean throwIfUninitialized) {
        
        // This check is skipped only when the private constructor is called with false, and the
        // public constructor always passes true.
        if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for ymon must be initialized: "
                    + __builder.__uninitialized);
        }
        // Converts every entry builder here, so a failing entry stops the whole config from being
        // built.
        this.services = Services.createVector(__builder.services);
        
    
    }
    
    
    public static String getDefName() { return CONFIG_DEF_NAME; }
    
    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }
    
    public static String getDefMd5() { return CONFIG_DEF_MD5; }
    
    public static String getDefVersion() { return CONFIG_DEF_VERSION; }
    
    
    /**
     * Returns an empty change set named after the definition, because no field adds a
     * restart-requiring change here.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(YmonConfig newConfig) {
        ChangesRequiringRestart __changes = new ChangesRequiringRestart(getDefName());
        
        return __changes;
    }
    
    /**
     * Reports false, which matches the empty change sets returned above.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }


}
