/*
 * Holds an immutable, nested configuration tree of tenants, their applications, each application's
 * hosts and each host's services with their ports and alias lists, together with the mutable
 * builders that assemble it. Callers fill a root Builder in one of three ways: by hand, by copying
 * an existing config, or by passing the builder to a Producer through dispatchGetConfig. They then
 * call build, which constructs the tree top-down. At each level the constructor checks its
 * builder's required parameters, substitutes the schema default for any value left unset, and
 * turns child builder maps into unmodifiable maps of built children through createMap. Keyed
 * levels keep the insertion order of their builder maps, and ports and alias lists keep list
 * order. Every builder has a copy constructor that walks a built node back into fresh builders, so
 * a config can be rebuilt and then altered.
 */
package com.yahoo.cloud.config;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigBuilder;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.InnerNode;
import com.yahoo.config.InnerNodeVector;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.LeafNodeVector;
import com.yahoo.config.StringNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The root of the tree; its only state is the tenant map, which the constructor builds once and
 * never reassigns.
 */
public final class LbServicesConfig extends com.yahoo.config.ConfigInstance
{
    /**
     * Returned unchanged by both the static getDefMd5 and the Builder's getDefMd5, so a config
     * instance and its builder report the same identifier for this definition.
     */
    public static final String CONFIG_DEF_MD5 = "1ff7a6f2143a183fdab7b0051f008463";
    /**
     * Returned by getDefName and also used as the label of the root-level ChangesRequiringRestart.
     */
    public static final String CONFIG_DEF_NAME = "lb-services";
    public static final String CONFIG_DEF_NAMESPACE = "cloud.config";
    public static final String CONFIG_DEF_VERSION = "";
    /**
     * Each entry gives a dotted path, a type and an optional default; {} marks a keyed map level
     * and [] a list, matching the Map and List fields below. The defaults listed here are the same
     * literals the constructors substitute when a builder value is null, so changing one side
     * alone makes them disagree. configId has no default and is the one field the Services builder
     * marks as required.
     */
    public final static String[] CONFIG_DEF_SCHEMA = {
    "namespace=cloud.config",
    "tenants{}.applications{}.activeRotation bool default=true",
    "tenants{}.applications{}.healthCheckOn4081 bool default=false",
    "tenants{}.applications{}.nginxUpstreamKeepaliveMultiplier int default=2",
    "tenants{}.applications{}.hosts{}.hostname string default=\"(unknownhostname)\"",
    "tenants{}.applications{}.hosts{}.services{}.type string default=\"(noservicetype)\"",
    "tenants{}.applications{}.hosts{}.services{}.clustertype string default=\"(unknownclustertype)\"",
    "tenants{}.applications{}.hosts{}.services{}.clustername string default=\"(unknownclustername)\"",
    "tenants{}.applications{}.hosts{}.services{}.configId string",
    "tenants{}.applications{}.hosts{}.services{}.index int default=0",
    "tenants{}.applications{}.hosts{}.services{}.ports[].number int default=-1",
    "tenants{}.applications{}.hosts{}.services{}.ports[].tags string default=\"(notags)\"",
    "tenants{}.applications{}.hosts{}.services{}.servicealiases[] string",
    "tenants{}.applications{}.hosts{}.services{}.endpointaliases[] string"};

    public static String getDefMd5() { return CONFIG_DEF_MD5; } 
    public static String getDefName() { return CONFIG_DEF_NAME; } 
    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; } 
    public static String getDefVersion() { return CONFIG_DEF_VERSION; } 

    /**
     * A component able to fill a builder; dispatchGetConfig calls getConfig only on objects that
     * implement this interface.
     */
    public interface Producer extends ConfigInstance.Producer {
        public void getConfig(Builder builder);
    }

    /**
     * Unmodifiable map in builder insertion order, produced by Tenants.createMap.
     */
    private final Map<String, Tenants> tenants;

    public LbServicesConfig(Builder builder) {
        this(builder, true);
    }

    /**
     * The root builder's missing-parameter set starts empty and nothing in this class adds to it,
     * so this check passes. A Services builder without a configId instead fails deeper, while the
     * tenant tree is being built, and its IllegalArgumentException propagates out of this
     * constructor.
     */
    private LbServicesConfig(Builder builder, boolean throwIfUninitialized) {
        if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for lb-services must be initialized: " + builder.__uninitialized);
        }
        
        // Builds every tenant and, recursively, its whole subtree from the builder map as it
        // stands now; createMap puts newly built nodes into new maps, so later edits to the
        // builder don't reach this instance.
        this.tenants = Tenants.createMap(builder.tenants);
    }

    public static class Builder implements ConfigInstance.Builder {
        /**
         * Names of required parameters not yet set; the constructor rejects the builder while this
         * is non-empty.
         */
        private Set<String> __uninitialized = new HashSet<>();

        /**
         * Public and mutable, so callers may add or remove entries directly as well as through the
         * tenants setters; key insertion order carries over into the built map.
         */
        public Map<String, Tenants.Builder> tenants = new LinkedHashMap<>();

        public Builder() {
        }

        /**
         * Rebuilds a builder tree from a built config by wrapping each tenant in a new
         * Tenants.Builder, which copies its own applications in turn, down to the ports.
         */
        public Builder(LbServicesConfig config) {
            for (Map.Entry<String, Tenants> __entry : config.tenants().entrySet()) {
                tenants(__entry.getKey(), new Tenants.Builder(__entry.getValue()));
            }
            
        }

        /**
         * Merges another builder into this one with putAll, so a tenant key present in both is
         * replaced wholesale by the superior's builder rather than merged field by field: with
         * tenants {a, b} here and {b, c} in __superior, the result is {a, b from __superior, c}.
         */
        private Builder override(LbServicesConfig.Builder __superior) {
            tenants(__superior.tenants);
            return this;
        }

        /**
         * put replaces any builder already stored under the same key.
         */
        public LbServicesConfig.Builder tenants(String __key, Tenants.Builder __value) {
            tenants.put(__key, __value);
            return this;
        }

        /**
         * Copies every entry; on duplicate keys the incoming builders win, and a null map makes
         * putAll throw NullPointerException.
         */
        public LbServicesConfig.Builder tenants(Map<String, Tenants.Builder> __values) {
            tenants.putAll(__values);
            return this;
        }

        /**
         * Returns true after the producer has filled this builder, or false without touching it
         * when the producer doesn't implement this config's Producer, so the caller can tell
         * whether the builder was handled.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer __producer) {
            if (__producer instanceof Producer) {
                ((Producer)__producer).getConfig(this);
                return true;
            } else {
                return false;
            }
        }
        public final String getDefMd5() {
            return CONFIG_DEF_MD5;
        }

        public final String getDefName() {
            return CONFIG_DEF_NAME;
        }

        public final String getDefNamespace() {
            return CONFIG_DEF_NAMESPACE;
        }

        /**
         * Goes through the checking constructor, so a Services builder anywhere in the tree that
         * never received a configId makes this throw IllegalArgumentException.
         */
        public LbServicesConfig build() {
            return new LbServicesConfig(this);
        }
    }

    /**
     * Wraps the already unmodifiable map once more; callers can read it but not change it.
     */
    public Map<String, Tenants> tenants() {
        return Collections.unmodifiableMap(tenants);
    }

    /**
     * Returns null when no tenant has that key.
     */
    public Tenants tenants(String key) {
        return tenants.get(key);
    }

    /**
     * Starts an empty change set labelled with the definition name and compares nothing, so no
     * difference between configs is reported as needing a restart; the nested levels behave the
     * same way.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(LbServicesConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    /**
     * Reports false; none of the schema lines mention restart.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

    /**
     * One tenant: an unmodifiable, insertion-ordered map of applications built from a
     * Tenants.Builder.
     */
    public static final class Tenants extends InnerNode {

        public static class Builder implements ConfigBuilder {
            private Set<String> __uninitialized = new HashSet<>();

            public Map<String, Applications.Builder> applications = new LinkedHashMap<>();

            public Builder() {
            }

            /**
             * Called from the root builder's copy constructor; it rebuilds an Applications.Builder
             * for each application, so the entire subtree is copied.
             */
            public Builder(Tenants config) {
                for (Map.Entry<String, Applications> __entry : config.applications().entrySet()) {
                    applications(__entry.getKey(), new Applications.Builder(__entry.getValue()));
                }
                
            }

            /**
             * Same map-level merge as the root override: an application key present in both
             * builders is replaced by the superior's builder, not combined with it.
             */
            private Builder override(Builder __superior) {
                applications(__superior.applications);
                return this;
            }

            public Builder applications(String __key, Applications.Builder __value) {
                applications.put(__key, __value);
                return this;
            }

            public Builder applications(Map<String, Applications.Builder> __values) {
                applications.putAll(__values);
                return this;
            }

            public Tenants build() {
                return new Tenants(this);
            }
        }

        private final Map<String, Applications> applications;

        public Tenants(Builder builder) {
            this(builder, true);
        }

        /**
         * This level never marks anything as uninitialized, so the check only passes through;
         * failures come from Services builders reached while the applications are built.
         */
        private Tenants(Builder builder, boolean throwIfUninitialized) {
            if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
                throw new IllegalArgumentException("The following builder parameters for lb-services.tenants{} must be initialized: " + builder.__uninitialized);
            }
            
            this.applications = Applications.createMap(builder.applications);
        }

        public Map<String, Applications> applications() {
            return Collections.unmodifiableMap(applications);
        }

        public Applications applications(String key) {
            return applications.get(key);
        }

        private ChangesRequiringRestart getChangesRequiringRestart(Tenants newConfig) {
            ChangesRequiringRestart changes = new ChangesRequiringRestart("tenants");
            return changes;
        }



        /**
         * Builds each tenant through the public constructor, following the source map's key order,
         * and returns an unmodifiable LinkedHashMap. An empty builder map gives an empty map; a
         * null builder value fails with NullPointerException as soon as its missing-parameter set
         * is read.
         */
        private static Map<String, Tenants> createMap(Map<String, Builder> m) {
            Map<String, Tenants> __ret = new LinkedHashMap<>();
            for (String key : m.keySet()) {
                __ret.put(key, new Tenants(m.get(key)));
            }
            return Collections.unmodifiableMap(__ret);
        }

        /**
         * One application: three scalar settings with schema defaults, plus an insertion-ordered
         * map of hosts.
         */
        public final static class Applications extends InnerNode {

            public static class Builder implements ConfigBuilder {
                private Set<String> __uninitialized = new HashSet<>();

                /**
                 * Boxed and null until set, so the constructor can tell an unset value from an
                 * explicit one and apply the defaults true, false and 2 only where nothing was
                 * set.
                 */
                private Boolean activeRotation = null;
                private Boolean healthCheckOn4081 = null;
                private Integer nginxUpstreamKeepaliveMultiplier = null;
                public Map<String, Hosts.Builder> hosts = new LinkedHashMap<>();

                public Builder() {
                }

                /**
                 * Copies each scalar through its setter, so the copy holds explicit values where
                 * the original relied on defaults; building the copy yields the same values.
                 */
                public Builder(Applications config) {
                    activeRotation(config.activeRotation());
                    healthCheckOn4081(config.healthCheckOn4081());
                    nginxUpstreamKeepaliveMultiplier(config.nginxUpstreamKeepaliveMultiplier());
                    for (Map.Entry<String, Hosts> __entry : config.hosts().entrySet()) {
                        hosts(__entry.getKey(), new Hosts.Builder(__entry.getValue()));
                    }
                    
                }

                /**
                 * Scalars from __superior win only where it set them. If __superior set only
                 * activeRotation(false), this builder keeps its own healthCheckOn4081 and
                 * multiplier. Hosts merge by key, with the superior's builder replacing a same-key
                 * entry.
                 */
                private Builder override(Builder __superior) {
                    if (__superior.activeRotation != null) {
                        activeRotation(__superior.activeRotation);
                    }
                    if (__superior.healthCheckOn4081 != null) {
                        healthCheckOn4081(__superior.healthCheckOn4081);
                    }
                    if (__superior.nginxUpstreamKeepaliveMultiplier != null) {
                        nginxUpstreamKeepaliveMultiplier(__superior.nginxUpstreamKeepaliveMultiplier);
                    }
                    hosts(__superior.hosts);
                    return this;
                }

                public Builder activeRotation(boolean __value) {
                    activeRotation = __value;
                    return this;
                }

                /**
                 * Boolean.valueOf yields true only for "true" in any letter case; "yes", "1" or
                 * null all set false.
                 */
                private Builder activeRotation(String __value) {
                    return activeRotation(Boolean.valueOf(__value).booleanValue());
                }

                public Builder healthCheckOn4081(boolean __value) {
                    healthCheckOn4081 = __value;
                    return this;
                }

                private Builder healthCheckOn4081(String __value) {
                    return healthCheckOn4081(Boolean.valueOf(__value).booleanValue());
                }

                /**
                 * No range check is made; zero, negative or very large values are stored as given.
                 */
                public Builder nginxUpstreamKeepaliveMultiplier(int __value) {
                    nginxUpstreamKeepaliveMultiplier = __value;
                    return this;
                }

                /**
                 * Integer.valueOf accepts decimal text such as "3", which stores 3; text like
                 * "two" throws NumberFormatException before the field is assigned, so the old
                 * value stays.
                 */
                private Builder nginxUpstreamKeepaliveMultiplier(String __value) {
                    return nginxUpstreamKeepaliveMultiplier(Integer.valueOf(__value).intValue());
                }

                public Builder hosts(String __key, Hosts.Builder __value) {
                    hosts.put(__key, __value);
                    return this;
                }

                public Builder hosts(Map<String, Hosts.Builder> __values) {
                    hosts.putAll(__values);
                    return this;
                }

                public Applications build() {
                    return new Applications(this);
                }
            }

            /**
             * Each node is set once in the constructor; the accessors unwrap it with value().
             */
            private final BooleanNode activeRotation;
            private final BooleanNode healthCheckOn4081;
            private final IntegerNode nginxUpstreamKeepaliveMultiplier;
            private final Map<String, Hosts> hosts;

            public Applications(Builder builder) {
                this(builder, true);
            }

            private Applications(Builder builder, boolean throwIfUninitialized) {
                if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
                    throw new IllegalArgumentException("The following builder parameters for lb-services.tenants{}.applications{} must be initialized: " + builder.__uninitialized);
                }
                
                // Null means never set, so a fresh, empty builder yields activeRotation true,
                // healthCheckOn4081 false and nginxUpstreamKeepaliveMultiplier 2, matching the
                // schema defaults.
                this.activeRotation = builder.activeRotation == null ? new BooleanNode(true) : new BooleanNode(builder.activeRotation);
                this.healthCheckOn4081 = builder.healthCheckOn4081 == null ? new BooleanNode(false) : new BooleanNode(builder.healthCheckOn4081);
                this.nginxUpstreamKeepaliveMultiplier = builder.nginxUpstreamKeepaliveMultiplier == null ? new IntegerNode(2) : new IntegerNode(builder.nginxUpstreamKeepaliveMultiplier);
                // Hosts and their services are built eagerly here, so any nested Services still
                // missing a configId aborts construction of the whole application.
                this.hosts = Hosts.createMap(builder.hosts);
            }

            public boolean activeRotation() {
                return this.activeRotation.value();
            }

            public boolean healthCheckOn4081() {
                return this.healthCheckOn4081.value();
            }

            public int nginxUpstreamKeepaliveMultiplier() {
                return this.nginxUpstreamKeepaliveMultiplier.value();
            }

            public Map<String, Hosts> hosts() {
                return Collections.unmodifiableMap(hosts);
            }

            /**
             * Returns null when no host has that key.
             */
            public Hosts hosts(String key) {
                return hosts.get(key);
            }

            private ChangesRequiringRestart getChangesRequiringRestart(Applications newConfig) {
                ChangesRequiringRestart changes = new ChangesRequiringRestart("applications");
                return changes;
            }



            /**
             * Same construction as Tenants.createMap: public constructor per entry, key order
             * kept, unmodifiable result.
             */
            private static Map<String, Applications> createMap(Map<String, Builder> m) {
                Map<String, Applications> __ret = new LinkedHashMap<>();
                for (String key : m.keySet()) {
                    __ret.put(key, new Applications(m.get(key)));
                }
                return Collections.unmodifiableMap(__ret);
            }

            /**
             * One host: a hostname with a placeholder default, plus an insertion-ordered map of
             * services.
             */
            public final static class Hosts extends InnerNode {

                public static class Builder implements ConfigBuilder {
                    private Set<String> __uninitialized = new HashSet<>();

                    /**
                     * Null until set; the setter refuses null, so once assigned this field stays
                     * non-null.
                     */
                    private String hostname = null;
                    public Map<String, Services.Builder> services = new LinkedHashMap<>();

                    public Builder() {
                    }

                    /**
                     * Copies the hostname through the setter, so a default "(unknownhostname)"
                     * becomes an explicit value in the copy.
                     */
                    public Builder(Hosts config) {
                        hostname(config.hostname());
                        for (Map.Entry<String, Services> __entry : config.services().entrySet()) {
                            services(__entry.getKey(), new Services.Builder(__entry.getValue()));
                        }
                        
                    }

                    /**
                     * Takes the superior's hostname only when it set one; services merge by key,
                     * with replacement on a duplicate key.
                     */
                    private Builder override(Builder __superior) {
                        if (__superior.hostname != null) {
                            hostname(__superior.hostname);
                        }
                        services(__superior.services);
                        return this;
                    }

                    /**
                     * Throws before assigning, so a rejected null leaves the previous hostname in
                     * place; an empty string is accepted as given.
                     */
                    public Builder hostname(String __value) {
                        if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                        hostname = __value;
                        return this;
                    }

                    public Builder services(String __key, Services.Builder __value) {
                        services.put(__key, __value);
                        return this;
                    }

                    public Builder services(Map<String, Services.Builder> __values) {
                        services.putAll(__values);
                        return this;
                    }

                    public Hosts build() {
                        return new Hosts(this);
                    }
                }

                private final StringNode hostname;
                private final Map<String, Services> services;

                public Hosts(Builder builder) {
                    this(builder, true);
                }

                private Hosts(Builder builder, boolean throwIfUninitialized) {
                    if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
                        throw new IllegalArgumentException("The following builder parameters for lb-services.tenants{}.applications{}.hosts{} must be initialized: " + builder.__uninitialized);
                    }
                    
                    // An unset hostname becomes the schema default "(unknownhostname)".
                    this.hostname = builder.hostname == null ? new StringNode("(unknownhostname)") : new StringNode(builder.hostname);
                    this.services = Services.createMap(builder.services);
                }

                public String hostname() {
                    return this.hostname.value();
                }

                public Map<String, Services> services() {
                    return Collections.unmodifiableMap(services);
                }

                public Services services(String key) {
                    return services.get(key);
                }

                private ChangesRequiringRestart getChangesRequiringRestart(Hosts newConfig) {
                    ChangesRequiringRestart changes = new ChangesRequiringRestart("hosts");
                    return changes;
                }



                /**
                 * Builds each host in source key order through the public constructor and returns
                 * an unmodifiable map.
                 */
                private static Map<String, Hosts> createMap(Map<String, Builder> m) {
                    Map<String, Hosts> __ret = new LinkedHashMap<>();
                    for (String key : m.keySet()) {
                        __ret.put(key, new Hosts(m.get(key)));
                    }
                    return Collections.unmodifiableMap(__ret);
                }

                /**
                 * One service: five scalar values, an ordered list of ports and two ordered alias
                 * lists.
                 */
                public final static class Services extends InnerNode {

                    public static class Builder implements ConfigBuilder {
                        /**
                         * Seeded with "configId", the only required parameter in this config;
                         * configId(String) removes it, and the constructor throws while it
                         * remains, naming the missing parameters in the message.
                         */
                        private Set<String> __uninitialized = new HashSet<>(Arrays.asList("configId"));

                        private String type = null;
                        private String clustertype = null;
                        private String clustername = null;
                        private String configId = null;
                        private Integer index = null;
                        /**
                         * The lists are public and are read as they stand when the constructor
                         * runs, so direct edits before build take effect.
                         */
                        public List<Ports.Builder> ports = new ArrayList<>();
                        public List<String> servicealiases = new ArrayList<>();
                        public List<String> endpointaliases = new ArrayList<>();

                        public Builder() {
                        }

                        /**
                         * The copy sets configId through its setter, which clears the required
                         * marker, so a builder copied from a built Services can be built again
                         * with no further calls. Ports are copied one by one into new
                         * Ports.Builders, and the alias lists are appended.
                         */
                        public Builder(Services config) {
                            type(config.type());
                            clustertype(config.clustertype());
                            clustername(config.clustername());
                            configId(config.configId());
                            index(config.index());
                            for (Ports p : config.ports()) {
                                ports(new Ports.Builder(p));
                            }
                            servicealiases(config.servicealiases());
                            endpointaliases(config.endpointaliases());
                        }

                        /**
                         * For scalars the superior's value wins where it was set. Lists are
                         * concatenated rather than replaced: ports [p1] here and [p2] in
                         * __superior become [p1, p2], and the alias lists behave the same way. The
                         * superior's Ports.Builder objects are added as they are, so both builders
                         * then refer to the same port builders.
                         */
                        private Builder override(Builder __superior) {
                            if (__superior.type != null) {
                                type(__superior.type);
                            }
                            if (__superior.clustertype != null) {
                                clustertype(__superior.clustertype);
                            }
                            if (__superior.clustername != null) {
                                clustername(__superior.clustername);
                            }
                            // Going through the setter here also removes "configId" from this
                            // builder's missing set.
                            if (__superior.configId != null) {
                                configId(__superior.configId);
                            }
                            if (__superior.index != null) {
                                index(__superior.index);
                            }
                            if (!__superior.ports.isEmpty()) {
                                ports.addAll(__superior.ports);
                            }
                            if (!__superior.servicealiases.isEmpty()) {
                                servicealiases.addAll(__superior.servicealiases);
                            }
                            if (!__superior.endpointaliases.isEmpty()) {
                                endpointaliases.addAll(__superior.endpointaliases);
                            }
                            return this;
                        }

                        public Builder type(String __value) {
                            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                            type = __value;
                            return this;
                        }

                        public Builder clustertype(String __value) {
                            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                            clustertype = __value;
                            return this;
                        }

                        public Builder clustername(String __value) {
                            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                            clustername = __value;
                            return this;
                        }

                        /**
                         * The only setter that touches the missing-parameter set; calling it again
                         * just keeps the last value.
                         */
                        public Builder configId(String __value) {
                            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                            configId = __value;
                            __uninitialized.remove("configId");
                            return this;
                        }

                        public Builder index(int __value) {
                            index = __value;
                            return this;
                        }

                        /**
                         * Parses decimal text such as "4" into 4; non-numeric text throws
                         * NumberFormatException before the field is assigned.
                         */
                        private Builder index(String __value) {
                            return index(Integer.valueOf(__value).intValue());
                        }

                        public Builder ports(Ports.Builder __builder) {
                            ports.add(__builder);
                            return this;
                        }

                        /**
                         * Stores the caller's list itself, so previously added ports are dropped
                         * and later ports(Builder) calls append into the caller's list.
                         */
                        public Builder ports(List<Ports.Builder> __builders) {
                            ports = __builders;
                            return this;
                        }

                        public Builder servicealiases(String __value) {
                            servicealiases.add(__value);
                            return this;
                        }

                        /**
                         * Appends rather than replaces, and duplicates are kept: calling it twice
                         * with ["a"] leaves ["a", "a"].
                         */
                        public Builder servicealiases(Collection<String> __values) {
                            servicealiases.addAll(__values);
                            return this;
                        }

                        public Builder endpointaliases(String __value) {
                            endpointaliases.add(__value);
                            return this;
                        }

                        /**
                         * Same appending behaviour as servicealiases.
                         */
                        public Builder endpointaliases(Collection<String> __values) {
                            endpointaliases.addAll(__values);
                            return this;
                        }

                        public Services build() {
                            return new Services(this);
                        }
                    }

                    private final StringNode type;
                    private final StringNode clustertype;
                    private final StringNode clustername;
                    private final StringNode configId;
                    private final IntegerNode index;
                    private final InnerNodeVector<Ports> ports;
                    private final LeafNodeVector<String, StringNode> servicealiases;
                    private final LeafNodeVector<String, StringNode> endpointaliases;

                    public Services(Builder builder) {
                        this(builder, true);
                    }

                    /**
                     * Only at this level can a builder start out with a missing parameter, through
                     * the seeded "configId".
                     */
                    private Services(Builder builder, boolean throwIfUninitialized) {
                        if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
                            throw new IllegalArgumentException("The following builder parameters for lb-services.tenants{}.applications{}.hosts{}.services{} must be initialized: " + builder.__uninitialized);
                        }
                        
                        // Unset scalar values take the schema placeholders; an explicit value,
                        // even an empty string, is kept as given.
                        this.type = builder.type == null ? new StringNode("(noservicetype)") : new StringNode(builder.type);
                        this.clustertype = builder.clustertype == null ? new StringNode("(unknownclustertype)") : new StringNode(builder.clustertype);
                        this.clustername = builder.clustername == null ? new StringNode("(unknownclustername)") : new StringNode(builder.clustername);
                        // The public constructor always passes true, so a Services built that way
                        // has already passed the check above and always has a non-null configId here.
                        this.configId = builder.configId == null ? new StringNode() : new StringNode(builder.configId);
                        this.index = builder.index == null ? new IntegerNode(0) : new IntegerNode(builder.index);
                        // Ports are built in list order; an empty list gives an empty vector.
                        this.ports = Ports.createVector(builder.ports);
                        // Each alias list is wrapped as a leaf vector that the accessors below
                        // read through asList and get(i).
                        this.servicealiases = new LeafNodeVector<>(builder.servicealiases, new StringNode());
                        this.endpointaliases = new LeafNodeVector<>(builder.endpointaliases, new StringNode());
                    }

                    public String type() {
                        return this.type.value();
                    }

                    public String clustertype() {
                        return this.clustertype.value();
                    }

                    public String clustername() {
                        return this.clustername.value();
                    }

                    public String configId() {
                        return this.configId.value();
                    }

                    public int index() {
                        return this.index.value();
                    }

                    /**
                     * Returns the vector itself rather than an unmodifiable wrapper, unlike the
                     * map accessors.
                     */
                    public List<Ports> ports() {
                        return ports;
                    }

                    /**
                     * Positions follow the order of the builder's ports list.
                     */
                    public Ports ports(int i) {
                        return ports.get(i);
                    }

                    public List<String> servicealiases() {
                        return this.servicealiases.asList();
                    }

                    /**
                     * Unwraps the value of the i-th alias node.
                     */
                    public String servicealiases(int i) {
                        return this.servicealiases.get(i).value();
                    }

                    public List<String> endpointaliases() {
                        return this.endpointaliases.asList();
                    }

                    public String endpointaliases(int i) {
                        return this.endpointaliases.get(i).value();
                    }

                    private ChangesRequiringRestart getChangesRequiringRestart(Services newConfig) {
                        ChangesRequiringRestart changes = new ChangesRequiringRestart("services");
                        return changes;
                    }



                    /**
                     * Builds each service in source key order through the public constructor, so
                     * the configId check runs for every entry.
                     */
                    private static Map<String, Services> createMap(Map<String, Builder> m) {
                        Map<String, Services> __ret = new LinkedHashMap<>();
                        for (String key : m.keySet()) {
                            __ret.put(key, new Services(m.get(key)));
                        }
                        return Collections.unmodifiableMap(__ret);
                    }

                    /**
                     * One port entry: a number and a tags string, both with defaults and neither
                     * required.
                     */
                    public final static class Ports extends InnerNode {

                        public static class Builder implements ConfigBuilder {
                            private Set<String> __uninitialized = new HashSet<>();

                            /**
                             * Left null, this becomes -1, so a reader cannot tell an unset number
                             * from an explicit -1.
                             */
                            private Integer number = null;
                            private String tags = null;

                            public Builder() {
                            }

                            /**
                             * Copies both values through the setters, so defaults become explicit
                             * values in the copy.
                             */
                            public Builder(Ports config) {
                                number(config.number());
                                tags(config.tags());
                            }

                            /**
                             * Each field is taken from __superior only where it was set there.
                             */
                            private Builder override(Builder __superior) {
                                if (__superior.number != null) {
                                    number(__superior.number);
                                }
                                if (__superior.tags != null) {
                                    tags(__superior.tags);
                                }
                                return this;
                            }

                            public Builder number(int __value) {
                                number = __value;
                                return this;
                            }

                            /**
                             * Parses decimal text; non-numeric text throws NumberFormatException.
                             */
                            private Builder number(String __value) {
                                return number(Integer.valueOf(__value).intValue());
                            }

                            /**
                             * Rejects null before assigning, so the previous tags value survives a
                             * failed call.
                             */
                            public Builder tags(String __value) {
                                if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                                tags = __value;
                                return this;
                            }

                            public Ports build() {
                                return new Ports(this);
                            }
                        }

                        private final IntegerNode number;
                        private final StringNode tags;

                        public Ports(Builder builder) {
                            this(builder, true);
                        }

                        private Ports(Builder builder, boolean throwIfUninitialized) {
                            if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
                                throw new IllegalArgumentException("The following builder parameters for lb-services.tenants{}.applications{}.hosts{}.services{}.ports[] must be initialized: " + builder.__uninitialized);
                            }
                            
                            // Unset values fall back to -1 and "(notags)", the schema defaults.
                            this.number = builder.number == null ? new IntegerNode(-1) : new IntegerNode(builder.number);
                            this.tags = builder.tags == null ? new StringNode("(notags)") : new StringNode(builder.tags);
                        }

                        public int number() {
                            return this.number.value();
                        }

                        public String tags() {
                            return this.tags.value();
                        }

                        private ChangesRequiringRestart getChangesRequiringRestart(Ports newConfig) {
                            ChangesRequiringRestart changes = new ChangesRequiringRestart("ports");
                            return changes;
                        }



                        /**
                         * Builds each port through the public constructor in list order, so index
                         * i of the vector matches index i of the builder list. An empty list gives
                         * an empty vector, and a null element fails with NullPointerException.
                         */
                        private static InnerNodeVector<Ports> createVector(List<Builder> builders) {
                            List<Ports> elems = new ArrayList<>();
                            for (Builder b : builders) {
                                elems.add(new Ports(b));
                            }
                            return new InnerNodeVector<>(elems);
                        }

                        
                    }


                }


            }


        }


    }


}
