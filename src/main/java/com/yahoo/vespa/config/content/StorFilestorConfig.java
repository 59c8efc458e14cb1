package com.yahoo.vespa.config.content;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.EnumNode;
import com.yahoo.config.IntegerNode;

import java.util.HashSet;
import java.util.Set;

/**
 * Config values for the stor-filestor definition in the vespa.config.content namespace. Instances
 * come only from a Builder. Every field has a default, so an empty Builder already builds a
 * complete config.
 */
public final class StorFilestorConfig extends ConfigInstance {

    public final static String CONFIG_DEF_MD5 = "c02fad0d7e775d765ef038b03e891e87";

    public final static String CONFIG_DEF_NAME = "stor-filestor";

    public final static String CONFIG_DEF_NAMESPACE = "vespa.config.content";

    public final static String CONFIG_DEF_VERSION = "";

    /**
     * One entry per field, giving name, type, default and the restart flag. Builder fields,
     * constructor defaults, accessors and getChangesRequiringRestart must all be kept in the same
     * set and order as these entries.
     */
    public final static String[] CONFIG_DEF_SCHEMA = {
        "namespace=vespa.config.content",
        "fail_disk_after_error_count int default=1 restart",
        "disk_operation_timeout int default=0 restart",
        "num_threads int default=8 restart",
        "num_response_threads int default=2 restart",
        "num_visitor_threads int default=16 restart",
        "num_network_threads int default=1 restart",
        "response_sequencer_type enum {LATENCY, THROUGHPUT, ADAPTIVE} default=ADAPTIVE restart",
        "common_merge_chain_optimalization_minimum_size int default=64 restart",
        "bucket_merge_chunk_size int default=4190208 restart",
        "enable_merge_local_node_choose_docs_optimalization bool default=true restart",
        "enable_multibit_split_optimalization bool default=true restart",
        "use_async_message_handling_on_schedule bool default=false restart"
    };

    /**
     * Builds the config object from the given builder, will throw IllegalArgumentException if there are builder parameters that are not initialized.
     */
    public StorFilestorConfig(Builder builder) {
        // Always checks for uninitialized builder parameters. The error message lists the names in
        // the builder's __uninitialized set.
        this(builder, true);
    }

    /**
     * Builds the config object from the given builder, with parameter to determine if we shall throw exception if there are non-initialized parameters in the given builder or not.
     */
    private StorFilestorConfig(Builder builder, boolean throwIfUninitialized) {
        // Every builder field left null falls back to the default given in CONFIG_DEF_SCHEMA. The
        // literals below must match those defaults and the setter descriptions, or an unset field
        // would differ depending on where it is read.
        if (throwIfUninitialized && !builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for stor-filestor must be initialized: " + builder.__uninitialized);
        }
        fail_disk_after_error_count = (builder.fail_disk_after_error_count == null) ? new IntegerNode(1) : new IntegerNode(builder.fail_disk_after_error_count);
        disk_operation_timeout = (builder.disk_operation_timeout == null) ? new IntegerNode(0) : new IntegerNode(builder.disk_operation_timeout);
        num_threads = (builder.num_threads == null) ? new IntegerNode(8) : new IntegerNode(builder.num_threads);
        num_response_threads = (builder.num_response_threads == null) ? new IntegerNode(2) : new IntegerNode(builder.num_response_threads);
        num_visitor_threads = (builder.num_visitor_threads == null) ? new IntegerNode(16) : new IntegerNode(builder.num_visitor_threads);
        num_network_threads = (builder.num_network_threads == null) ? new IntegerNode(1) : new IntegerNode(builder.num_network_threads);
        // The default is ADAPTIVE, matching the enum default in CONFIG_DEF_SCHEMA.
        response_sequencer_type = (builder.response_sequencer_type == null) ? new Response_sequencer_type(Response_sequencer_type.ADAPTIVE) : new Response_sequencer_type(builder.response_sequencer_type);
        common_merge_chain_optimalization_minimum_size = (builder.common_merge_chain_optimalization_minimum_size == null) ? new IntegerNode(64) : new IntegerNode(builder.common_merge_chain_optimalization_minimum_size);
        bucket_merge_chunk_size = (builder.bucket_merge_chunk_size == null) ? new IntegerNode(4190208) : new IntegerNode(builder.bucket_merge_chunk_size);
        enable_merge_local_node_choose_docs_optimalization = (builder.enable_merge_local_node_choose_docs_optimalization == null) ? new BooleanNode(true) : new BooleanNode(builder.enable_merge_local_node_choose_docs_optimalization);
        enable_multibit_split_optimalization = (builder.enable_multibit_split_optimalization == null) ? new BooleanNode(true) : new BooleanNode(builder.enable_multibit_split_optimalization);
        use_async_message_handling_on_schedule = (builder.use_async_message_handling_on_schedule == null) ? new BooleanNode(false) : new BooleanNode(builder.use_async_message_handling_on_schedule);
    }

    /**
     * Implementations fill the given builder with their values. dispatchGetConfig calls this only
     * for producers of this type.
     */
    public interface Producer extends ConfigInstance.Producer {

        public void getConfig(Builder builder);
    }

    public static class Builder implements ConfigInstance.Builder {

        /**
         * A null field means "not set". The constructor then applies the schema default, and
         * override skips the field, so a field set to its default value still counts as set.
         */
        private Set<String> __uninitialized = new HashSet<String>();
        private Integer fail_disk_after_error_count = null;
        private Integer disk_operation_timeout = null;
        private Integer num_threads = null;
        private Integer num_response_threads = null;
        private Integer num_visitor_threads = null;
        private Integer num_network_threads = null;
        private Response_sequencer_type.Enum response_sequencer_type = null;
        private Integer common_merge_chain_optimalization_minimum_size = null;
        private Integer bucket_merge_chunk_size = null;
        private Boolean enable_merge_local_node_choose_docs_optimalization = null;
        private Boolean enable_multibit_split_optimalization = null;
        private Boolean use_async_message_handling_on_schedule = null;

        /**
         * All fields start as null, so building right away gives every schema default.
         */
        public Builder() {
        }

        /**
         * Copies every value from config, which leaves every field non-null. A builder made this
         * way passed as __superior to override replaces all fields of the target.
         */
        public Builder(StorFilestorConfig config) {
            fail_disk_after_error_count(config.fail_disk_after_error_count());
            disk_operation_timeout(config.disk_operation_timeout());
            num_threads(config.num_threads());
            num_response_threads(config.num_response_threads());
            num_visitor_threads(config.num_visitor_threads());
            num_network_threads(config.num_network_threads());
            response_sequencer_type(config.response_sequencer_type());
            common_merge_chain_optimalization_minimum_size(config.common_merge_chain_optimalization_minimum_size());
            bucket_merge_chunk_size(config.bucket_merge_chunk_size());
            enable_merge_local_node_choose_docs_optimalization(config.enable_merge_local_node_choose_docs_optimalization());
            enable_multibit_split_optimalization(config.enable_multibit_split_optimalization());
            use_async_message_handling_on_schedule(config.use_async_message_handling_on_schedule());
        }

        /**
         * Merges another builder into this one field by field. Only fields the other builder has
         * set (non-null) replace ours, and fields it leaves unset keep our value. For example, if
         * this has num_threads=4 and __superior has only num_response_threads=3, the result has
         * num_threads=4 and num_response_threads=3. Returns this builder, not a copy.
         */
        private Builder override(StorFilestorConfig.Builder __superior) {
            if (__superior.fail_disk_after_error_count != null) {
                fail_disk_after_error_count(__superior.fail_disk_after_error_count);
            }
            if (__superior.disk_operation_timeout != null) {
                disk_operation_timeout(__superior.disk_operation_timeout);
            }
            if (__superior.num_threads != null) {
                num_threads(__superior.num_threads);
            }
            if (__superior.num_response_threads != null) {
                num_response_threads(__superior.num_response_threads);
            }
            if (__superior.num_visitor_threads != null) {
                num_visitor_threads(__superior.num_visitor_threads);
            }
            if (__superior.num_network_threads != null) {
                num_network_threads(__superior.num_network_threads);
            }
            if (__superior.response_sequencer_type != null) {
                response_sequencer_type(__superior.response_sequencer_type);
            }
            if (__superior.common_merge_chain_optimalization_minimum_size != null) {
                common_merge_chain_optimalization_minimum_size(__superior.common_merge_chain_optimalization_minimum_size);
            }
            if (__superior.bucket_merge_chunk_size != null) {
                bucket_merge_chunk_size(__superior.bucket_merge_chunk_size);
            }
            if (__superior.enable_merge_local_node_choose_docs_optimalization != null) {
                enable_merge_local_node_choose_docs_optimalization(__superior.enable_merge_local_node_choose_docs_optimalization);
            }
            if (__superior.enable_multibit_split_optimalization != null) {
                enable_multibit_split_optimalization(__superior.enable_multibit_split_optimalization);
            }
            if (__superior.use_async_message_handling_on_schedule != null) {
                use_async_message_handling_on_schedule(__superior.use_async_message_handling_on_schedule);
            }
            return this;
        }

        /**
         * Deprecated and unused - will soon go away
         * <p>Default value is 1.
         */
        public Builder fail_disk_after_error_count(int __value) {
            fail_disk_after_error_count = __value;
            return this;
        }

        /**
         * Integer.valueOf throws NumberFormatException for text that is not a decimal int or is
         * outside the int range. The builder is then left unchanged.
         */
        private Builder fail_disk_after_error_count(String __value) {
            return fail_disk_after_error_count(Integer.valueOf(__value).intValue());
        }

        /**
         * Deprecated and unused - will soon go away
         * <p>Default value is 0.
         */
        public Builder disk_operation_timeout(int __value) {
            disk_operation_timeout = __value;
            return this;
        }

        private Builder disk_operation_timeout(String __value) {
            return disk_operation_timeout(Integer.valueOf(__value).intValue());
        }

        /**
         * Number of threads to use for each mountpoint.
         * <p>Default value is 8.
         */
        public Builder num_threads(int __value) {
            num_threads = __value;
            return this;
        }

        private Builder num_threads(String __value) {
            return num_threads(Integer.valueOf(__value).intValue());
        }

        /**
         * Number of threads for response processing and delivery
         * 0 will give legacy sync behavior.
         * Negative number will choose a good number based on # cores.
         * <p>Default value is 2.
         */
        public Builder num_response_threads(int __value) {
            // No range check is done here. 0 and negative values are stored as given, and their
            // meanings in the description are left to whatever reads the value.
            num_response_threads = __value;
            return this;
        }

        private Builder num_response_threads(String __value) {
            return num_response_threads(Integer.valueOf(__value).intValue());
        }

        /**
         * Number of handler objects that might be created by visitor threads
         * This is a temporary setting that only skilled vespa developers should modify
         * This must be kept in line with stor-visitor:visitorthreads
         * <p>Default value is 16.
         */
        public Builder num_visitor_threads(int __value) {
            num_visitor_threads = __value;
            return this;
        }

        private Builder num_visitor_threads(String __value) {
            return num_visitor_threads(Integer.valueOf(__value).intValue());
        }

        /**
         * Number of handler objects that might be created by network threads
         * This is a temporary setting that only skilled vespa developers should modify
         * This must be kept in line with stor-communicationmanager:rpc.num_network_threads
         * <p>Default value is 1.
         */
        public Builder num_network_threads(int __value) {
            num_network_threads = __value;
            return this;
        }

        private Builder num_network_threads(String __value) {
            return num_network_threads(Integer.valueOf(__value).intValue());
        }

        /**
         * Type of sequenced thread executor use for persistence replies.
         * <p>Default value is ADAPTIVE.
         */
        public Builder response_sequencer_type(Response_sequencer_type.Enum __value) {
            // Null is rejected because null in this builder means "not set". Passing null would
            // otherwise quietly restore ADAPTIVE instead of failing.
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            response_sequencer_type = __value;
            return this;
        }

        private Builder response_sequencer_type(String __value) {
            // Enum.valueOf matches the exact constant name, case included, and throws
            // IllegalArgumentException for any other name.
            return response_sequencer_type(Response_sequencer_type.Enum.valueOf(__value));
        }

        /**
         * When merging, if we find more than this number of documents that exist on all
         * of the same copies, send a separate apply bucket diff with these entries
         * to an optimized merge chain that guarantuees minimum data transfer.
         * <p>Default value is 64.
         */
        public Builder common_merge_chain_optimalization_minimum_size(int __value) {
            common_merge_chain_optimalization_minimum_size = __value;
            return this;
        }

        private Builder common_merge_chain_optimalization_minimum_size(String __value) {
            return common_merge_chain_optimalization_minimum_size(Integer.valueOf(__value).intValue());
        }

        /**
         * Chunksize to use while merging buckets between nodes.
         *  
         * Default is set to 4 MB.
         * Note that this will gradually be increased to reach stor-distributormanager:splitsize which is currently at 32M
         * <p>Default value is 4190208.
         */
        public Builder bucket_merge_chunk_size(int __value) {
            bucket_merge_chunk_size = __value;
            return this;
        }

        private Builder bucket_merge_chunk_size(String __value) {
            return bucket_merge_chunk_size(Integer.valueOf(__value).intValue());
        }

        /**
         * When merging, it is possible to send more metadata than needed in order to
         * let local nodes in merge decide which entries fits best to add this time
         * based on disk location. Toggle this option on to use it. Note that memory
         * consumption might increase in a 4.1 to 4.2 upgrade due to this, as 4.1
         * dont support to only fill in part of the metadata provided and will always
         * fill all.
         * NB unused and will be removed shortly.
         * <p>Default value is true.
         */
        public Builder enable_merge_local_node_choose_docs_optimalization(boolean __value) {
            enable_merge_local_node_choose_docs_optimalization = __value;
            return this;
        }

        private Builder enable_merge_local_node_choose_docs_optimalization(String __value) {
            // Boolean.valueOf never throws. Any text other than "true", in any case, sets false,
            // so a mistyped value silently disables the option.
            return enable_merge_local_node_choose_docs_optimalization(Boolean.valueOf(__value).booleanValue());
        }

        /**
         * Whether or not to enable the multibit split optimalization. This is useful
         * if splitting is expensive, but listing document identifiers is fairly cheap.
         * This is true for memfile persistence layer, but not for vespa search.
         * <p>Default value is true.
         */
        public Builder enable_multibit_split_optimalization(boolean __value) {
            enable_multibit_split_optimalization = __value;
            return this;
        }

        private Builder enable_multibit_split_optimalization(String __value) {
            return enable_multibit_split_optimalization(Boolean.valueOf(__value).booleanValue());
        }

        /**
         * Whether or not to use async message handling when scheduling storage messages from FileStorManager.
         *  
         * When turned on, the calling thread (e.g. FNET network thread when using Storage API RPC)
         * gets the next async message to handle (if any) as part of scheduling a storage message.
         * This async message is then handled by the calling thread immediately,
         * instead of going via a persistence thread.
         * <p>Default value is false.
         */
        public Builder use_async_message_handling_on_schedule(boolean __value) {
            use_async_message_handling_on_schedule = __value;
            return this;
        }

        private Builder use_async_message_handling_on_schedule(String __value) {
            return use_async_message_handling_on_schedule(Boolean.valueOf(__value).booleanValue());
        }

        /**
         * Starts as false. It is only stored and returned here, and does not affect the values
         * built.
         */
        private boolean _applyOnRestart = false;

        /**
         * Returns false and leaves the builder untouched when the producer is not a
         * StorFilestorConfig.Producer. Only a matching producer gets to fill this builder.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof Producer) {
                ((Producer)producer).getConfig(this);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Same constants as the static getters on the config class, offered through the builder
         * instance.
         */
        public final String getDefMd5() { return CONFIG_DEF_MD5; }

        public final String getDefName() { return CONFIG_DEF_NAME; }

        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

        public final boolean getApplyOnRestart() { return _applyOnRestart; }

        public final void setApplyOnRestart(boolean applyOnRestart) { _applyOnRestart = applyOnRestart; }

        /**
         * Uses the checking constructor, so building fails with IllegalArgumentException if
         * __uninitialized holds any names.
         */
        public StorFilestorConfig build() {
            return new StorFilestorConfig(this);
        }

    }

    /**
     * Node holding the response_sequencer_type value. The three constants here must keep the same
     * names as the enum list in CONFIG_DEF_SCHEMA.
     */
    public static final class Response_sequencer_type extends EnumNode<Response_sequencer_type.Enum> {

        public enum Enum {LATENCY, THROUGHPUT, ADAPTIVE};

        public final static Enum LATENCY = Enum.LATENCY;

        public final static Enum THROUGHPUT = Enum.THROUGHPUT;

        public final static Enum ADAPTIVE = Enum.ADAPTIVE;

        public Response_sequencer_type() {
            value = null;
        }

        /**
         * Passes whether a value was given on to EnumNode. The no-argument constructor instead
         * leaves value null.
         */
        public Response_sequencer_type(Enum enumValue) {
            super(enumValue != null);
            value = enumValue;
        }

        /**
         * An unknown name returns false instead of throwing, and value stays as it was. A null
         * name makes Enum.valueOf throw NullPointerException, which this catch does not handle.
         */
        protected boolean doSetValue(String name) {
            try {
                value = Enum.valueOf(name);
            } catch (IllegalArgumentException e) {return false;}
            return true;
        }

    }

    /**
     * Compares each field of this config with the same field of newConfig. Every field is listed
     * because every schema entry carries the restart flag. The description strings repeat the
     * schema documentation and must be updated with it.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(StorFilestorConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        changes.compare(fail_disk_after_error_count, newConfig.fail_disk_after_error_count, "fail_disk_after_error_count",
                "DETECT FAILURE PARAMETERS\n" +
                "\n" +
                "Deprecated and unused - will soon go away");
        changes.compare(disk_operation_timeout, newConfig.disk_operation_timeout, "disk_operation_timeout",
                "Deprecated and unused - will soon go away");
        changes.compare(num_threads, newConfig.num_threads, "num_threads",
                "PERFORMANCE PARAMETERS\n" +
                "\n" +
                "Number of threads to use for each mountpoint.");
        changes.compare(num_response_threads, newConfig.num_response_threads, "num_response_threads",
                "Number of threads for response processing and delivery\n" +
                "0 will give legacy sync behavior.\n" +
                "Negative number will choose a good number based on # cores.");
        changes.compare(num_visitor_threads, newConfig.num_visitor_threads, "num_visitor_threads",
                "Number of handler objects that might be created by visitor threads\n" +
                "This is a temporary setting that only skilled vespa developers should modify\n" +
                "This must be kept in line with stor-visitor:visitorthreads");
        changes.compare(num_network_threads, newConfig.num_network_threads, "num_network_threads",
                "Number of handler objects that might be created by network threads\n" +
                "This is a temporary setting that only skilled vespa developers should modify\n" +
                "This must be kept in line with stor-communicationmanager:rpc.num_network_threads");
        changes.compare(response_sequencer_type, newConfig.response_sequencer_type, "response_sequencer_type",
                "Type of sequenced thread executor use for persistence replies.");
        changes.compare(common_merge_chain_optimalization_minimum_size, newConfig.common_merge_chain_optimalization_minimum_size, "common_merge_chain_optimalization_minimum_size",
                "When merging, if we find more than this number of documents that exist on all\n" +
                "of the same copies, send a separate apply bucket diff with these entries\n" +
                "to an optimized merge chain that guarantuees minimum data transfer.");
        changes.compare(bucket_merge_chunk_size, newConfig.bucket_merge_chunk_size, "bucket_merge_chunk_size",
                "Chunksize to use while merging buckets between nodes.\n" +
                " \n" +
                "Default is set to 4 MB.\n" +
                "Note that this will gradually be increased to reach stor-distributormanager:splitsize which is currently at 32M");
        changes.compare(enable_merge_local_node_choose_docs_optimalization, newConfig.enable_merge_local_node_choose_docs_optimalization, "enable_merge_local_node_choose_docs_optimalization",
                "When merging, it is possible to send more metadata than needed in order to\n" +
                "let local nodes in merge decide which entries fits best to add this time\n" +
                "based on disk location. Toggle this option on to use it. Note that memory\n" +
                "consumption might increase in a 4.1 to 4.2 upgrade due to this, as 4.1\n" +
                "dont support to only fill in part of the metadata provided and will always\n" +
                "fill all.\n" +
                "NB unused and will be removed shortly.");
        changes.compare(enable_multibit_split_optimalization, newConfig.enable_multibit_split_optimalization, "enable_multibit_split_optimalization",
                "Whether or not to enable the multibit split optimalization. This is useful\n" +
                "if splitting is expensive, but listing document identifiers is fairly cheap.\n" +
                "This is true for memfile persistence layer, but not for vespa search.");
        changes.compare(use_async_message_handling_on_schedule, newConfig.use_async_message_handling_on_schedule, "use_async_message_handling_on_schedule",
                "Whether or not to use async message handling when scheduling storage messages from FileStorManager.\n" +
                " \n" +
                "When turned on, the calling thread (e.g. FNET network thread when using Storage API RPC)\n" +
                "gets the next async message to handle (if any) as part of scheduling a storage message.\n" +
                "This async message is then handled by the calling thread immediately,\n" +
                "instead of going via a persistence thread.");
        return changes;
    }

    /**
     * Always true, since every line of CONFIG_DEF_SCHEMA is marked restart. This must change if a
     * field without that flag is added.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return true;
    }

    /**
     * Assigned once in the constructor and never null, because the constructor creates a node for
     * every field, even when the builder left it unset.
     */
    private final IntegerNode fail_disk_after_error_count;

    private final IntegerNode disk_operation_timeout;

    private final IntegerNode num_threads;

    private final IntegerNode num_response_threads;

    private final IntegerNode num_visitor_threads;

    private final IntegerNode num_network_threads;

    private final Response_sequencer_type response_sequencer_type;

    private final IntegerNode common_merge_chain_optimalization_minimum_size;

    private final IntegerNode bucket_merge_chunk_size;

    private final BooleanNode enable_merge_local_node_choose_docs_optimalization;

    private final BooleanNode enable_multibit_split_optimalization;

    private final BooleanNode use_async_message_handling_on_schedule;

    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    public static String getDefVersion() { return CONFIG_DEF_VERSION; }

    /**
     * Never throws for a missing value. An unset field was already replaced by its schema default
     * when this config was built.
     */
    public int fail_disk_after_error_count() {
        return fail_disk_after_error_count.value();
    }

    public int disk_operation_timeout() {
        return disk_operation_timeout.value();
    }

    public int num_threads() {
        return num_threads.value();
    }

    public int num_response_threads() {
        return num_response_threads.value();
    }

    public int num_visitor_threads() {
        return num_visitor_threads.value();
    }

    public int num_network_threads() {
        return num_network_threads.value();
    }

    public Response_sequencer_type.Enum response_sequencer_type() {
        return response_sequencer_type.value();
    }

    public int common_merge_chain_optimalization_minimum_size() {
        return common_merge_chain_optimalization_minimum_size.value();
    }

    public int bucket_merge_chunk_size() {
        return bucket_merge_chunk_size.value();
    }

    public boolean enable_merge_local_node_choose_docs_optimalization() {
        return enable_merge_local_node_choose_docs_optimalization.value();
    }

    public boolean enable_multibit_split_optimalization() {
        return enable_multibit_split_optimalization.value();
    }

    public boolean use_async_message_handling_on_schedule() {
        return use_async_message_handling_on_schedule.value();
    }

}
