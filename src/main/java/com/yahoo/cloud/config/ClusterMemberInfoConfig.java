/*
 * Holds an immutable config with a cluster id string and an integer index, built through a Builder
 * that tracks which fields are still unset. Builder setters store values and drop their names from
 * that set, and the public constructor rejects a builder with any name left before wrapping the
 * values in nodes. A Producer fills a builder through dispatchGetConfig.
 */
package com.yahoo.cloud.config;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.StringNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ClusterMemberInfoConfig extends ConfigInstance {

    public static final String CONFIG_DEF_MD5 = "50214051caaacab0072383f4e5ff05de";
    public static final String CONFIG_DEF_NAME = "cluster-member-info";
    public static final String CONFIG_DEF_NAMESPACE = "cloud.config";
    public static final String CONFIG_DEF_VERSION = "";
    /**
     * Schema lines giving the namespace and each field's name and type.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "namespace=cloud.config",
        "clusterId string",
        "index int"
    };

    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    public static String getDefVersion() { return CONFIG_DEF_VERSION; }

    private final StringNode clusterId;
    private final IntegerNode index;

    public static class Builder implements ConfigInstance.Builder {
        /**
         * Each setter removes its field name here; the checking constructor throws while any name
         * remains.
         */
        private Set<String> __uninitialized = new HashSet<>(Arrays.asList("clusterId", "index"));

        private String clusterId = null;
        private Integer index = null;


        public Builder() {  }
        /**
         * Both setters run, so a builder copied from a config starts with no uninitialized names.
         */
        public Builder(ClusterMemberInfoConfig config) {
            clusterId(config.clusterId());
            index(config.index());
        }

        /**
         * Only fields the superior builder has set replace values here; a field still null there
         * keeps this builder's value.
         */
        private ClusterMemberInfoConfig.Builder override(ClusterMemberInfoConfig.Builder __superior) {
            if (__superior.clusterId != null) { clusterId(__superior.clusterId); }
            if (__superior.index != null) { index(__superior.index); }
            return this;
        }

        public ClusterMemberInfoConfig.Builder clusterId(String __value) {
            // Rejecting null keeps null meaning "never set" for the override and constructor
            // checks.
            if (__value == null) {
                throw new IllegalArgumentException("Null value is not allowed.");
            }
            clusterId = __value;
            __uninitialized.remove("clusterId");
            return this;
        }

        public ClusterMemberInfoConfig.Builder index(int __value) {
            index = __value;
            __uninitialized.remove("index");
            return this;
        }
        /**
         * Parses text such as "7" to 7; non-numeric text throws NumberFormatException.
         */
        private ClusterMemberInfoConfig.Builder index(String __value) { return index(Integer.valueOf(__value).intValue()); }

        /**
         * Returns true only after a matching Producer has filled this builder; any other producer
         * leaves it untouched and yields false.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer __producer) {
            if (__producer instanceof ClusterMemberInfoConfig.Producer) {
                ((ClusterMemberInfoConfig.Producer)__producer).getConfig(this);
                return true;
            }
            return false;
        }

        public final String getDefMd5() { return CONFIG_DEF_MD5; }

        public final String getDefName() { return CONFIG_DEF_NAME; }

        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    }

    public interface Producer extends ConfigInstance.Producer {
        public void getConfig(ClusterMemberInfoConfig.Builder builder);
    }

    public ClusterMemberInfoConfig(ClusterMemberInfoConfig.Builder __builder) {
        this(__builder, true);
    }
    /**
     * With the flag false, unset fields are not an error and get default nodes below.
     */
    private ClusterMemberInfoConfig(ClusterMemberInfoConfig.Builder __builder, boolean __throwIfUninitialized) {
        if (__throwIfUninitialized && !__builder.__uninitialized.isEmpty()) throw new IllegalArgumentException("The following builder parameters for cluster-member-info must be initialized: " +  __builder.__uninitialized);
        this.clusterId =  __builder.clusterId == null ? new StringNode() : new StringNode(__builder.clusterId); 
        this.index =  __builder.index == null ? new IntegerNode() : new IntegerNode(__builder.index); 
    }

    public String clusterId() { return clusterId.value(); }

    public int index() { return index.value(); }


    /**
     * No entries are added, so the result is an empty change set whatever the target config holds.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(ClusterMemberInfoConfig __targetConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);

        return changes;
    }

    /**
     * Neither field is flagged as needing a restart when it changes.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }
}
