/*
 * Holds an immutable set of provider service settings, each stored as a string or integer node,
 * and creates them from a mutable Builder. The Builder's setters store values, and the setters for
 * the five required fields also remove that field's name from a pending set. The public
 * constructor rejects a builder whose pending set is not empty. Optional fields left unset fall
 * back to the defaults written in the schema text. A Producer fills a builder through
 * dispatchGetConfig, and build then turns the builder into a config.
 */
package com.yahoo.vespa.hosted.athenz.instanceproviderservice.config;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.StringNode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Instances have no setters, so a changed value means building a new instance from a Builder, for
 * example one copied from an existing config.
 */
public final class AthenzProviderServiceConfig extends ConfigInstance {

    /**
     * Checksum of the definition that is returned unchanged by both the static getDefMd5 and the
     * Builder's getDefMd5; nothing in this class computes or checks it.
     */
    public final static String CONFIG_DEF_MD5 = "f1af8b02b9bdde0ba0a4f084a1a36677";
    public final static String CONFIG_DEF_NAME = "athenz-provider-service";
    public final static String CONFIG_DEF_NAMESPACE = "vespa.hosted.athenz.instanceproviderservice.config";
    /**
     * Each entry after the namespace names one field and its type, with an optional default; the
     * five entries without a default are exactly the names seeded into the Builder's pending set.
     */
    public final static String[] CONFIG_DEF_SCHEMA = {
        "namespace=vespa.hosted.athenz.instanceproviderservice.config",
        "domain string",
        "serviceName string",
        "secretName string",
        "secretVersion int",
        "sisSecretName string default=\"\"",
        "sisSecretVersion int default=0",
        "sisUrl string default = \"\"",
        "caCertSecretName string",
        "certDnsSuffix string default=\"\"",
        "ztsUrl string default=\"\"",
        "athenzCaTrustStore string default=\"\"",
        "updatePeriodDays int default=1",
        "tenantService string default=vespa.vespa.tenant"
    };


    /**
     * Get the MD5 sum for the version of the config definition that
     * this class was generated from.
     *
     * @return The MD5 sum.
     */
    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    /**
     * Get the name of the config definition that this class was
     * generated from.
     *
     * @return The name.
     */
    public static String getDefName() { return CONFIG_DEF_NAME; }

    /**
     * Get the namespace of the config definition that this class was
     * generated from.
     *
     * @return The namespace.
     */
    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    /**
     * A producer that can fill in a Builder for this config.
     */
    public interface Producer extends ConfigInstance.Producer {
        /**
         * Implementations write their values into the supplied builder; dispatchGetConfig calls
         * this only after checking that the producer implements this interface.
         */
        void getConfig(AthenzProviderServiceConfig.Builder builder);
    }

    /**
     * Builder for this config.
     * <p>
     * To construct AthenzProviderServiceConfig you can use the constructor
     * {@link #AthenzProviderServiceConfig(AthenzProviderServiceConfig.Builder) AthenzProviderServiceConfig}.
     */
    public static final class Builder implements ConfigInstance.Builder {

        /**
         * Names of required fields not yet set; each instance gets its own set. Setting a field
         * twice is harmless, because removing a name that is already gone does nothing.
         */
        private Set<String> __uninitialized = new HashSet<>(List.of("domain", "serviceName", "secretName", "secretVersion", "caCertSecretName"));

        /**
         * Null marks a field as unset. The config constructor later turns null into the schema
         * default, so a fresh builder has all five required names pending and building it throws.
         */
        public Builder() {
            this.domain = null;
            this.serviceName = null;
            this.secretName = null;
            this.secretVersion = null;
            this.sisSecretName = null;
            this.sisSecretVersion = null;
            this.sisUrl = null;
            this.caCertSecretName = null;
            this.certDnsSuffix = null;
            this.ztsUrl = null;
            this.athenzCaTrustStore = null;
            this.updatePeriodDays = null;
            this.tenantService = null;
        }

        /**
         * Copies through the public setters, so every required name is cleared and the copy builds
         * without error unless values are changed first.
         */
        public Builder(AthenzProviderServiceConfig config) {
            domain(config.domain());
            serviceName(config.serviceName());
            secretName(config.secretName());
            secretVersion(config.secretVersion());
            sisSecretName(config.sisSecretName());
            sisSecretVersion(config.sisSecretVersion());
            sisUrl(config.sisUrl());
            caCertSecretName(config.caCertSecretName());
            certDnsSuffix(config.certDnsSuffix());
            ztsUrl(config.ztsUrl());
            athenzCaTrustStore(config.athenzCaTrustStore());
            updatePeriodDays(config.updatePeriodDays());
            tenantService(config.tenantService());
        }

        /**
         * Merges another builder into this one field by field, taking only the other builder's
         * non-null values. For example, if this builder has domain "a" and the other has domain
         * unset and serviceName "s", the result keeps domain "a" and gains serviceName "s".
         * Because the setters are used, any required field set in the other builder is also
         * cleared from this builder's pending set.
         */
        private AthenzProviderServiceConfig.Builder override(AthenzProviderServiceConfig.Builder __superior) {
            if (__superior.domain != null) {
                domain(__superior.domain);
            }
            if (__superior.serviceName != null) {
                serviceName(__superior.serviceName);
            }
            if (__superior.secretName != null) {
                secretName(__superior.secretName);
            }
            if (__superior.secretVersion != null) {
                secretVersion(__superior.secretVersion);
            }
            if (__superior.sisSecretName != null) {
                sisSecretName(__superior.sisSecretName);
            }
            if (__superior.sisSecretVersion != null) {
                sisSecretVersion(__superior.sisSecretVersion);
            }
            if (__superior.sisUrl != null) {
                sisUrl(__superior.sisUrl);
            }
            if (__superior.caCertSecretName != null) {
                caCertSecretName(__superior.caCertSecretName);
            }
            if (__superior.certDnsSuffix != null) {
                certDnsSuffix(__superior.certDnsSuffix);
            }
            if (__superior.ztsUrl != null) {
                ztsUrl(__superior.ztsUrl);
            }
            if (__superior.athenzCaTrustStore != null) {
                athenzCaTrustStore(__superior.athenzCaTrustStore);
            }
            if (__superior.updatePeriodDays != null) {
                updatePeriodDays(__superior.updatePeriodDays);
            }
            if (__superior.tenantService != null) {
                tenantService(__superior.tenantService);
            }
            return this;
        }

        private String domain = null;

        public AthenzProviderServiceConfig.Builder domain(String __value) {
            // Null is rejected because inside the builder null means the field was never set.
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            domain = __value;
            // Removing the name here is what lets build pass the required-field check for this
            // field.
            __uninitialized.remove("domain");
            return this;
        }

        private String serviceName = null;

        public AthenzProviderServiceConfig.Builder serviceName(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            serviceName = __value;
            __uninitialized.remove("serviceName");
            return this;
        }

        private String secretName = null;

        public AthenzProviderServiceConfig.Builder secretName(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            secretName = __value;
            __uninitialized.remove("secretName");
            return this;
        }

        private Integer secretVersion = null;

        /**
         * The int is boxed into the Integer field so that null can still mean unset, which an int
         * could not express.
         */
        public AthenzProviderServiceConfig.Builder secretVersion(int __value) {
            secretVersion = __value;
            __uninitialized.remove("secretVersion");
            return this;
        }

        /**
         * Parses text with Integer.valueOf; for example, "7" sets 7, while non-numeric text throws
         * NumberFormatException before anything is stored.
         */
        private AthenzProviderServiceConfig.Builder secretVersion(String __value) { return secretVersion(Integer.valueOf(__value).intValue()); }

        private String sisSecretName = null;

        /**
         * Unlike the required setters, this leaves the pending set alone, since an unset value
         * falls back to the empty-string default.
         */
        public AthenzProviderServiceConfig.Builder sisSecretName(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            sisSecretName = __value;
            return this;
        }

        private Integer sisSecretVersion = null;

        /**
         * Optional, so the pending set is not touched; if never called, the config gets 0.
         */
        public AthenzProviderServiceConfig.Builder sisSecretVersion(int __value) {
            sisSecretVersion = __value;
            return this;
        }

        private AthenzProviderServiceConfig.Builder sisSecretVersion(String __value) { return sisSecretVersion(Integer.valueOf(__value).intValue()); }

        private String sisUrl = null;

        public AthenzProviderServiceConfig.Builder sisUrl(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            sisUrl = __value;
            return this;
        }

        private String caCertSecretName = null;

        public AthenzProviderServiceConfig.Builder caCertSecretName(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            caCertSecretName = __value;
            __uninitialized.remove("caCertSecretName");
            return this;
        }

        private String certDnsSuffix = null;

        public AthenzProviderServiceConfig.Builder certDnsSuffix(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            certDnsSuffix = __value;
            return this;
        }

        private String ztsUrl = null;

        public AthenzProviderServiceConfig.Builder ztsUrl(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            ztsUrl = __value;
            return this;
        }

        private String athenzCaTrustStore = null;

        public AthenzProviderServiceConfig.Builder athenzCaTrustStore(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            athenzCaTrustStore = __value;
            return this;
        }

        private Integer updatePeriodDays = null;

        /**
         * If never called, the config gets 1.
         */
        public AthenzProviderServiceConfig.Builder updatePeriodDays(int __value) {
            updatePeriodDays = __value;
            return this;
        }

        private AthenzProviderServiceConfig.Builder updatePeriodDays(String __value) { return updatePeriodDays(Integer.valueOf(__value).intValue()); }

        private String tenantService = null;

        /**
         * If never called, the config gets "vespa.vespa.tenant".
         */
        public AthenzProviderServiceConfig.Builder tenantService(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            tenantService = __value;
            return this;
        }


        /**
         * The flag is stored and returned only through getApplyOnRestart and setApplyOnRestart;
         * nothing else in this class reads it.
         */
        private boolean _applyOnRestart = false;

        /**
         * Returns true only when the producer implements this config's Producer, after letting it
         * fill this builder. For any other producer the builder is left unchanged and false is
         * returned, so a caller can try several producers in turn.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof AthenzProviderServiceConfig.Producer) {
                ((AthenzProviderServiceConfig.Producer)producer).getConfig(this);
                return true;
            }
            return false;
        }

        public final String getDefMd5() { return CONFIG_DEF_MD5; }

        public final String getDefName() { return CONFIG_DEF_NAME; }

        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

        public final boolean getApplyOnRestart() { return _applyOnRestart; }

        public final void setApplyOnRestart(boolean applyOnRestart) { this._applyOnRestart = applyOnRestart; }


        /**
         * Goes through the public constructor, so a builder with any required field unset throws
         * IllegalArgumentException listing the missing names.
         */
        public AthenzProviderServiceConfig build() {
            return new AthenzProviderServiceConfig(this);
        }
    }

    /**
     * Every value is held in a final node, so none of them can be replaced after construction.
     */
    private final StringNode domain ;

    private final StringNode serviceName ;

    private final StringNode secretName ;

    private final IntegerNode secretVersion ;

    private final StringNode sisSecretName ;

    private final IntegerNode sisSecretVersion ;

    private final StringNode sisUrl ;

    private final StringNode caCertSecretName ;

    private final StringNode certDnsSuffix ;

    private final StringNode ztsUrl ;

    private final StringNode athenzCaTrustStore ;

    private final IntegerNode updatePeriodDays ;

    private final StringNode tenantService ;


    /**
     * Always enforces the required-field check by passing true to the private constructor.
     */
    public AthenzProviderServiceConfig(AthenzProviderServiceConfig.Builder __builder) {
        this(__builder, true);
    }

    /**
     * When the flag is false the check is skipped, and required fields missing from the builder
     * get nodes created with no value.
     */
    private AthenzProviderServiceConfig(AthenzProviderServiceConfig.Builder __builder, boolean throwIfUninitialized) {
        // The check runs before any field is assigned, so a failed build creates no partial
        // object. The message includes the current pending set, for example "[domain,
        // secretVersion]".
        if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for " + CONFIG_DEF_NAME + " must be initialized: " + __builder.__uninitialized);
        }
        // Required fields map null to a no-argument node and a set value to a node holding it,
        // while optional fields below map null to their schema default. For example, a builder
        // that never set updatePeriodDays produces IntegerNode(1), and updatePeriodDays() then
        // returns 1.
        this.domain =  __builder.domain == null ? new StringNode() : new StringNode(__builder.domain);
        this.serviceName =  __builder.serviceName == null ? new StringNode() : new StringNode(__builder.serviceName);
        this.secretName =  __builder.secretName == null ? new StringNode() : new StringNode(__builder.secretName);
        this.secretVersion =  __builder.secretVersion == null ? new IntegerNode() : new IntegerNode(__builder.secretVersion);
        // These defaults repeat the schema defaults in CONFIG_DEF_SCHEMA, so changing a default
        // there also means changing it here.
        this.sisSecretName =  __builder.sisSecretName == null ? new StringNode("") : new StringNode(__builder.sisSecretName);
        this.sisSecretVersion =  __builder.sisSecretVersion == null ? new IntegerNode(0) : new IntegerNode(__builder.sisSecretVersion);
        this.sisUrl =  __builder.sisUrl == null ? new StringNode("") : new StringNode(__builder.sisUrl);
        this.caCertSecretName =  __builder.caCertSecretName == null ? new StringNode() : new StringNode(__builder.caCertSecretName);
        this.certDnsSuffix =  __builder.certDnsSuffix == null ? new StringNode("") : new StringNode(__builder.certDnsSuffix);
        this.ztsUrl =  __builder.ztsUrl == null ? new StringNode("") : new StringNode(__builder.ztsUrl);
        this.athenzCaTrustStore =  __builder.athenzCaTrustStore == null ? new StringNode("") : new StringNode(__builder.athenzCaTrustStore);
        this.updatePeriodDays =  __builder.updatePeriodDays == null ? new IntegerNode(1) : new IntegerNode(__builder.updatePeriodDays);
        this.tenantService =  __builder.tenantService == null ? new StringNode("vespa.vespa.tenant") : new StringNode(__builder.tenantService);
    }

        /**
         * Each accessor returns the value held by its node, which is either what the builder set
         * or the default chosen in the constructor.
         */
        public String domain() {
        return domain.value();
    }

    public String serviceName() {
        return serviceName.value();
    }

    public String secretName() {
        return secretName.value();
    }

    public int secretVersion() {
        return secretVersion.value();
    }

    public String sisSecretName() {
        return sisSecretName.value();
    }

    public int sisSecretVersion() {
        return sisSecretVersion.value();
    }

    public String sisUrl() {
        return sisUrl.value();
    }

    public String caCertSecretName() {
        return caCertSecretName.value();
    }

    public String certDnsSuffix() {
        return certDnsSuffix.value();
    }

    public String ztsUrl() {
        return ztsUrl.value();
    }

    public String athenzCaTrustStore() {
        return athenzCaTrustStore.value();
    }

    public int updatePeriodDays() {
        return updatePeriodDays.value();
    }

    public String tenantService() {
        return tenantService.value();
    }


    /**
     * Builds a change set tagged with the definition name and returns it with no entries, so no
     * difference from newConfig is reported as needing a restart.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(AthenzProviderServiceConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    /**
     * Returns false, in line with no schema entry carrying a restart marker.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }
}
