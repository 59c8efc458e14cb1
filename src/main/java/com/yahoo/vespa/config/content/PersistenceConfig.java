/*
 * Holds the seven persistence settings of the vespa.config.content "persistence" definition as an
 * immutable config object, with a mutable Builder that fills it in. The usual path is that a
 * Producer, reached through Builder.dispatchGetConfig, or any caller sets values on a Builder, and
 * build() then turns it into a PersistenceConfig. Any value the builder leaves unset takes its
 * schema default when the constructor runs. Builders can also be seeded from an existing config,
 * or layered with override(), where the other builder's set values win.
 */
package com.yahoo.vespa.config.content;

import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;

/**
 * Instances cannot change after construction, because every node field is final and the only way
 * to get new values is through a new Builder.
 */
public final class PersistenceConfig extends ConfigInstance {


    /**
     * The definition checksum, returned by getDefMd5 both here and on the Builder, so a config and
     * its builder always report the same definition identity.
     */
    public static final String CONFIG_DEF_MD5 = "e2ec2c9ef2aa6c99583a99ab1bcb5065";

    public static final String CONFIG_DEF_NAME = "persistence";

    public static final String CONFIG_DEF_NAMESPACE = "vespa.config.content";

    /**
     * Each schema line reads "name type default=value". The defaults here must stay in step with
     * the literal fallbacks in the private constructor, for example 300 for revert_time_period in
     * both places, or a config built from an empty Builder would disagree with the schema.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "namespace=vespa.config.content",
        "abort_operations_with_changed_bucket_ownership bool default=true",
        "abort_outdated_mutating_ideal_state_ops bool default=true",
        "abort_outdated_mutating_external_load_ops bool default=true",
        "fail_partition_on_error bool default=true",
        "revert_time_period int default=300",
        "keep_remove_time_period int default=604800",
        "maximum_versions_of_single_document_stored int default=5"
    };

    /**
     * Each value is wrapped in a config node. The constructor assigns every field on every path,
     * so no accessor can see null.
     */
    private final com.yahoo.config.BooleanNode abort_operations_with_changed_bucket_ownership;
    private final com.yahoo.config.BooleanNode abort_outdated_mutating_ideal_state_ops;
    private final com.yahoo.config.BooleanNode abort_outdated_mutating_external_load_ops;
    private final com.yahoo.config.BooleanNode fail_partition_on_error;
    private final com.yahoo.config.IntegerNode revert_time_period;
    private final com.yahoo.config.IntegerNode keep_remove_time_period;
    private final com.yahoo.config.IntegerNode maximum_versions_of_single_document_stored;

    public static String getDefMd5() { return CONFIG_DEF_MD5; }
    public static String getDefName() { return CONFIG_DEF_NAME; }
    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }
    /**
     * The public path always enforces the uninitialized-parameter check by passing true.
     */
    public PersistenceConfig(PersistenceConfig.Builder __builder) {
        this(__builder, true);
    }
    /**
     * If the flag is set and the builder still lists required names, construction fails before any
     * field is assigned. Otherwise each field takes the builder's value, or the default when the
     * builder holds null. For example, a builder with only revert_time_period(10) yields
     * revert_time_period 10, keep_remove_time_period 604800,
     * maximum_versions_of_single_document_stored 5 and true for all four flags.
     */
    private PersistenceConfig(PersistenceConfig.Builder __builder, boolean throwIfUninitialized) {

        // The message includes the set of missing names, so one failure reports every missing
        // parameter at once.
        if (throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for persistence must be initialized: " + __builder.__uninitialized);
        }
        // The builder field is a boxed Boolean, where null means "never set". Only a non-null
        // value is unboxed into the node.
        abort_operations_with_changed_bucket_ownership = (__builder.abort_operations_with_changed_bucket_ownership == null) ? new com.yahoo.config.BooleanNode(true) : new com.yahoo.config.BooleanNode(__builder.abort_operations_with_changed_bucket_ownership);
        abort_outdated_mutating_ideal_state_ops = (__builder.abort_outdated_mutating_ideal_state_ops == null) ? new com.yahoo.config.BooleanNode(true) : new com.yahoo.config.BooleanNode(__builder.abort_outdated_mutating_ideal_state_ops);
        abort_outdated_mutating_external_load_ops = (__builder.abort_outdated_mutating_external_load_ops == null) ? new com.yahoo.config.BooleanNode(true) : new com.yahoo.config.BooleanNode(__builder.abort_outdated_mutating_external_load_ops);
        fail_partition_on_error = (__builder.fail_partition_on_error == null) ? new com.yahoo.config.BooleanNode(true) : new com.yahoo.config.BooleanNode(__builder.fail_partition_on_error);
        revert_time_period = (__builder.revert_time_period == null) ? new com.yahoo.config.IntegerNode(300) : new com.yahoo.config.IntegerNode(__builder.revert_time_period);
        keep_remove_time_period = (__builder.keep_remove_time_period == null) ? new com.yahoo.config.IntegerNode(604800) : new com.yahoo.config.IntegerNode(__builder.keep_remove_time_period);
        maximum_versions_of_single_document_stored = (__builder.maximum_versions_of_single_document_stored == null) ? new com.yahoo.config.IntegerNode(5) : new com.yahoo.config.IntegerNode(__builder.maximum_versions_of_single_document_stored);

    }

    /**
     * The accessors unwrap their nodes and return the primitive value fixed at construction.
     */
    public boolean abort_operations_with_changed_bucket_ownership() {
        return abort_operations_with_changed_bucket_ownership.value();
    }

    public boolean abort_outdated_mutating_ideal_state_ops() {
        return abort_outdated_mutating_ideal_state_ops.value();
    }

    public boolean abort_outdated_mutating_external_load_ops() {
        return abort_outdated_mutating_external_load_ops.value();
    }

    public boolean fail_partition_on_error() {
        return fail_partition_on_error.value();
    }

    public int revert_time_period() {
        return revert_time_period.value();
    }

    public int keep_remove_time_period() {
        return keep_remove_time_period.value();
    }

    public int maximum_versions_of_single_document_stored() {
        return maximum_versions_of_single_document_stored.value();
    }

    /**
     * The change set is created under the definition name, and no field is added to it.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(PersistenceConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    /**
     * Returns false, in line with the schema lines, none of which carries a restart marker.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }

    /**
     * A component that can supply this config implements Producer and writes its values into the
     * given builder. dispatchGetConfig is the route by which it is called.
     */
    public interface Producer extends ConfigInstance.Producer {
        void getConfig(PersistenceConfig.Builder builder);
    }

    /**
     * The builder's boxed fields use null for "unset", so build() can tell an explicit value apart
     * from a default.
     */
    public final static class Builder implements ConfigInstance.Builder {
        public Builder() {
        }

        /**
         * Copies every value out of the given config, so building straight away gives an equal
         * config and no field falls back to its default.
         */
        public Builder(PersistenceConfig config) {
            abort_operations_with_changed_bucket_ownership(config.abort_operations_with_changed_bucket_ownership());
            abort_outdated_mutating_ideal_state_ops(config.abort_outdated_mutating_ideal_state_ops());
            abort_outdated_mutating_external_load_ops(config.abort_outdated_mutating_external_load_ops());
            fail_partition_on_error(config.fail_partition_on_error());
            revert_time_period(config.revert_time_period());
            keep_remove_time_period(config.keep_remove_time_period());
            maximum_versions_of_single_document_stored(config.maximum_versions_of_single_document_stored());
        }

        /**
         * Only values the superior builder has set replace this builder's values. For example, if
         * this builder has revert_time_period 10 and the superior has only keep_remove_time_period
         * 5, the result has revert_time_period 10 and keep_remove_time_period 5. Returns this
         * builder, not a copy.
         */
        private PersistenceConfig.Builder override(PersistenceConfig.Builder __superior) {
            if (__superior.abort_operations_with_changed_bucket_ownership != null) {
                abort_operations_with_changed_bucket_ownership(__superior.abort_operations_with_changed_bucket_ownership);
            }
            if (__superior.abort_outdated_mutating_ideal_state_ops != null) {
                abort_outdated_mutating_ideal_state_ops(__superior.abort_outdated_mutating_ideal_state_ops);
            }
            if (__superior.abort_outdated_mutating_external_load_ops != null) {
                abort_outdated_mutating_external_load_ops(__superior.abort_outdated_mutating_external_load_ops);
            }
            if (__superior.fail_partition_on_error != null) {
                fail_partition_on_error(__superior.fail_partition_on_error);
            }
            if (__superior.revert_time_period != null) {
                revert_time_period(__superior.revert_time_period);
            }
            if (__superior.keep_remove_time_period != null) {
                keep_remove_time_period(__superior.keep_remove_time_period);
            }
            if (__superior.maximum_versions_of_single_document_stored != null) {
                maximum_versions_of_single_document_stored(__superior.maximum_versions_of_single_document_stored);
            }
            return this;
        }

        /**
         * Names of parameters that must be set before build(). The public constructor throws while
         * this set holds any name.
         */
        private java.util.Set<String> __uninitialized = new java.util.HashSet<String>();

        /**
         * Stays null until a setter runs, and the constructor then substitutes the schema default
         * true.
         */
        private Boolean abort_operations_with_changed_bucket_ownership = null;

        public PersistenceConfig.Builder abort_operations_with_changed_bucket_ownership(boolean __value) {

            abort_operations_with_changed_bucket_ownership = __value;
            return this;
        }

        /**
         * Boolean.valueOf yields true only for "true" in any case. Any other text, or null, yields
         * false rather than an error.
         */
        private PersistenceConfig.Builder abort_operations_with_changed_bucket_ownership(String __value) {
            return abort_operations_with_changed_bucket_ownership(Boolean.valueOf(__value).booleanValue());
        }
        private Boolean abort_outdated_mutating_ideal_state_ops = null;

        public PersistenceConfig.Builder abort_outdated_mutating_ideal_state_ops(boolean __value) {

            abort_outdated_mutating_ideal_state_ops = __value;
            return this;
        }

        private PersistenceConfig.Builder abort_outdated_mutating_ideal_state_ops(String __value) {
            return abort_outdated_mutating_ideal_state_ops(Boolean.valueOf(__value).booleanValue());
        }
        private Boolean abort_outdated_mutating_external_load_ops = null;

        public PersistenceConfig.Builder abort_outdated_mutating_external_load_ops(boolean __value) {

            abort_outdated_mutating_external_load_ops = __value;
            return this;
        }

        private PersistenceConfig.Builder abort_outdated_mutating_external_load_ops(String __value) {
            return abort_outdated_mutating_external_load_ops(Boolean.valueOf(__value).booleanValue());
        }
        private Boolean fail_partition_on_error = null;

        public PersistenceConfig.Builder fail_partition_on_error(boolean __value) {

            fail_partition_on_error = __value;
            return this;
        }

        private PersistenceConfig.Builder fail_partition_on_error(String __value) {
            return fail_partition_on_error(Boolean.valueOf(__value).booleanValue());
        }
        private Integer revert_time_period = null;

        /**
         * No range check is made: zero or negative values are stored and passed into the config as
         * given.
         */
        public PersistenceConfig.Builder revert_time_period(int __value) {

            revert_time_period = __value;
            return this;
        }

        /**
         * Integer.valueOf throws NumberFormatException for text that is not a decimal int or is
         * outside the int range. No value is stored in that case.
         */
        private PersistenceConfig.Builder revert_time_period(String __value) {
            return revert_time_period(Integer.valueOf(__value).intValue());
        }
        private Integer keep_remove_time_period = null;

        public PersistenceConfig.Builder keep_remove_time_period(int __value) {

            keep_remove_time_period = __value;
            return this;
        }

        /**
         * Parses like the revert_time_period string setter. The default of 604800 applies only
         * while nothing has been set.
         */
        private PersistenceConfig.Builder keep_remove_time_period(String __value) {
            return keep_remove_time_period(Integer.valueOf(__value).intValue());
        }
        private Integer maximum_versions_of_single_document_stored = null;

        /**
         * The value is stored as given, with no lower or upper bound checked here.
         */
        public PersistenceConfig.Builder maximum_versions_of_single_document_stored(int __value) {

            maximum_versions_of_single_document_stored = __value;
            return this;
        }

        private PersistenceConfig.Builder maximum_versions_of_single_document_stored(String __value) {
            return maximum_versions_of_single_document_stored(Integer.valueOf(__value).intValue());
        }

        /**
         * Only stored and read back through getApplyOnRestart/setApplyOnRestart. build() does not
         * look at it.
         */
        private boolean _applyOnRestart = false;

        /**
         * Returns true when the producer is a PersistenceConfig.Producer and has filled this
         * builder. It returns false, leaving the builder untouched, for any other producer.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer p) {
            if (p instanceof PersistenceConfig.Producer) {
                ((PersistenceConfig.Producer) p).getConfig(this);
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
         * Goes through the public constructor, so the uninitialized check always applies. Each
         * call makes a new config, and the builder stays usable for further changes.
         */
        public PersistenceConfig build() {
            return new PersistenceConfig(this);
        }
    }

}
