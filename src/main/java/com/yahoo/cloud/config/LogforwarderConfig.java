/*
 * Holds an immutable configuration of two string settings, deploymentServer and clientName,
 * identified by the definition name, namespace and checksum constants. Values are collected in the
 * nested Builder, either set directly, copied from an existing config, merged from another
 * builder, or filled in by a Producer through dispatchGetConfig. The constructor then wraps each
 * value in a StringNode. A field the builder never set takes the default parsed out of its
 * CONFIG_DEF_SCHEMA entry. The class and its Builder report the same name, namespace and MD5
 * constants.
 */
package com.yahoo.cloud.config;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.StringNode;

import java.util.HashSet;
import java.util.Set;

public final class LogforwarderConfig extends ConfigInstance {

    public static final String CONFIG_DEF_MD5 = "5d7994308ca1a2cb167817b5fb3944f0";

    public static final String CONFIG_DEF_NAME = "logforwarder";

    public static final String CONFIG_DEF_NAMESPACE = "cloud.config";

    public static final String CONFIG_DEF_VERSION = "";

    /**
     * Entry 0 is the namespace. Entries 1 and 2 are read by index in the constructor to get
     * defaults, so their order must match the fields.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {"namespace=cloud.config", "deploymentServer string default=\"\"", "clientName string default=\"\""};

    private final StringNode deploymentServer;

    private final StringNode clientName;

    public static String getDefMd5() {
        return CONFIG_DEF_MD5;
    }

    public static String getDefName() {
        return CONFIG_DEF_NAME;
    }

    public static String getDefNamespace() {
        return CONFIG_DEF_NAMESPACE;
    }

    public static String getDefVersion() {
        return CONFIG_DEF_VERSION;
    }

    public interface Producer extends ConfigInstance.Producer {

        void getConfig(Builder builder);
    }

    public LogforwarderConfig(Builder builder) {
        this(builder, true);
    }

    private LogforwarderConfig(Builder builder, boolean throwIfUninitialized) {
        // The public constructor passes true, so any parameter name still in the builder's
        // uninitialized set rejects the build and is listed in the message.
        if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) throw new IllegalArgumentException("The following builder parameters for logforwarder must be initialized: " + builder.__uninitialized);
        // A null builder field means it was never set. The default is the text between the quotes
        // after default=, for example an entry ending default="abc" gives abc.
        deploymentServer = builder.deploymentServer == null?new StringNode(CONFIG_DEF_SCHEMA[1].substring(CONFIG_DEF_SCHEMA[1].indexOf("default=")+"default=".length()+1, CONFIG_DEF_SCHEMA[1].length()-1)):new StringNode(builder.deploymentServer);
        clientName = builder.clientName == null?new StringNode(CONFIG_DEF_SCHEMA[2].substring(CONFIG_DEF_SCHEMA[2].indexOf("default=")+"default=".length()+1, CONFIG_DEF_SCHEMA[2].length()-1)):new StringNode(builder.clientName);
    }

    public String deploymentServer() {
        return deploymentServer.value();
    }

    public String clientName() {
        return clientName.value();
    }

    private ChangesRequiringRestart getChangesRequiringRestart(LogforwarderConfig newConfig) {
        // Returns an empty change set for this definition name, without comparing newConfig.
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    // No field in this config is flagged as requiring a restart.
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

    public static class Builder implements ConfigInstance.Builder {

        private Set<String> __uninitialized = new HashSet<>();

        private String deploymentServer = null;

        private String clientName = null;

        public Builder() {
        }

        /**
         * Copies both current values, so the new builder starts with every field set.
         */
        public Builder(LogforwarderConfig config) {
            deploymentServer(config.deploymentServer());
            clientName(config.clientName());
        }

        /**
         * Only fields set on __superior replace this builder's values. Unset ones keep what this
         * builder already has.
         */
        private Builder override(Builder __superior) {
            if (__superior.deploymentServer != null) {
                deploymentServer(__superior.deploymentServer);
            }
            if (__superior.clientName != null) {
                clientName(__superior.clientName);
            }
            return this;
        }

        public Builder deploymentServer(String __value) {
            // Nulls are refused because a null field is what marks it as unset for the constructor
            // and override.
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            deploymentServer = __value;
            return this;
        }

        public Builder clientName(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            clientName = __value;
            return this;
        }

        @Override
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            // Only a producer of this config type is asked to fill the builder. Any other returns
            // false and leaves it untouched.
            if (producer instanceof Producer) {
                ((Producer)producer).getConfig(this);
                return true;
            }
            return false;
        }

        @Override
        public final String getDefMd5() {
            return CONFIG_DEF_MD5;
        }

        @Override
        public final String getDefName() {
            return CONFIG_DEF_NAME;
        }

        @Override
        public final String getDefNamespace() {
            return CONFIG_DEF_NAMESPACE;
        }
    }

}
