/*
 * Holds one immutable set of storage and file-layout settings as typed nodes, filled in through
 * the nested Builder. A Builder collects optional boxed values. The constructor turns each value
 * left null into the default written in CONFIG_DEF_SCHEMA and wraps each set value in a node, and
 * the getters unwrap those nodes. The repeated threads entries use their own Threads.Builder and
 * end up in an InnerNodeVector. getChangesRequiringRestart compares two instances over the
 * restart-flagged settings and descends into each pair of threads entries.
 */
package com.yahoo.vespa.config.storage;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigBuilder;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.DoubleNode;
import com.yahoo.config.InnerNode;
import com.yahoo.config.InnerNodeVector;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.LongNode;
import com.yahoo.config.StringNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Every instance field is final and is assigned once in the private constructor, and the class
 * offers getters only, so an instance is changed only by building a new one from a Builder.
 */
public final class StorMemfilepersistenceConfig extends ConfigInstance {

    /**
     * These four constants identify the definition this class matches. The static getters below
     * and the Builder's getDefMd5, getDefName and getDefNamespace all return them, so a builder
     * and the instance it produces report the same identity.
     */
    public static final String CONFIG_DEF_MD5 = "56644cf408a34a193f91ad38729ef228";
    public static final String CONFIG_DEF_NAME = "stor-memfilepersistence";
    public static final String CONFIG_DEF_NAMESPACE = "vespa.config.storage";
    public static final String CONFIG_DEF_VERSION = "";
    /**
     * Each line is a field name, its type, its default and an optional restart flag. The defaults
     * here must agree with the fallbacks hard-coded in the constructor. For example, "dir_spread
     * int default=256 restart" matches new IntegerNode(256) below and one compare call in
     * getChangesRequiringRestart. The entry "threads[].lowestpri" describes the repeated Threads
     * element and its single member.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "namespace=vespa.config.storage",
            "dir_spread int default=256 restart",
            "dir_levels int default=1 restart",
            "minimum_file_meta_slots int default=512",
            "maximum_file_meta_slots int default=13106",
            "minimum_file_header_block_size int default=102848",
            "maximum_file_header_block_size int default=33554432",
            "minimum_file_size int default=1048576",
            "maximum_file_size int default=268431360",
            "file_block_size int default=4096 restart",
            "fsync_after_each_operation bool default=false restart",
            "revert_time_period int default=300",
            "keep_remove_time_period int default=604800",
            "threads[].lowestpri int default=255 restart",
            "max_priority_to_block int default=255 restart",
            "min_priority_to_be_blocking int default=0 restart",
            "initial_index_read int default=61440",
            "maximum_gap_to_read_through int default=65536",
            "cache_size long default=1073741824 restart",
            "cache_size_meta_percentage long default=33 restart",
            "cache_size_header_percentage long default=33 restart",
            "cache_size_body_percentage long default=34 restart",
            "disk_full_factor double default=0.98 restart",
            "disk_full_factor_move double default=0.80 restart",
            "grow_factor double default=2.0",
            "min_fill_rate double default=0.1",
            "overrepresent_meta_data_factor double default=1.2",
            "overrepresent_header_block_factor double default=1.1",
            "store_50_backwards_compatible_remove_entries_with_doctype string default=\"\""
    };

    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    public static String getDefVersion() { return CONFIG_DEF_VERSION; }

    /**
     * One node per schema line. After construction none of these is null, because the constructor
     * assigns each one either from the builder or from its default.
     */
    private final IntegerNode dir_spread;
    private final IntegerNode dir_levels;
    private final IntegerNode minimum_file_meta_slots;
    private final IntegerNode maximum_file_meta_slots;
    private final IntegerNode minimum_file_header_block_size;
    private final IntegerNode maximum_file_header_block_size;
    private final IntegerNode minimum_file_size;
    private final IntegerNode maximum_file_size;
    private final IntegerNode file_block_size;
    private final BooleanNode fsync_after_each_operation;
    private final IntegerNode revert_time_period;
    private final IntegerNode keep_remove_time_period;
    /**
     * Holds the repeated threads entries in the order their builders were listed. It is empty when
     * no builder was added, since this field has no schema default entries.
     */
    private final InnerNodeVector<Threads> threads;
    private final IntegerNode max_priority_to_block;
    private final IntegerNode min_priority_to_be_blocking;
    private final IntegerNode initial_index_read;
    private final IntegerNode maximum_gap_to_read_through;
    private final LongNode cache_size;
    private final LongNode cache_size_meta_percentage;
    private final LongNode cache_size_header_percentage;
    private final LongNode cache_size_body_percentage;
    private final DoubleNode disk_full_factor;
    private final DoubleNode disk_full_factor_move;
    private final DoubleNode grow_factor;
    private final DoubleNode min_fill_rate;
    private final DoubleNode overrepresent_meta_data_factor;
    private final DoubleNode overrepresent_header_block_factor;
    private final StringNode store_50_backwards_compatible_remove_entries_with_doctype;

    /**
     * A mutable collector of values. A null field means "not set", so the config constructor falls
     * back to the schema default and override leaves the current value alone.
     */
    public static class Builder implements ConfigInstance.Builder {

        /**
         * Names of required parameters that are still unset. Both config constructors throw
         * IllegalArgumentException listing these names when the set is non-empty and the check is
         * enabled.
         */
        private java.util.Set<String> __uninitialized = new java.util.HashSet<String>();
        /**
         * Boxed types are used so that null can stand for "not given". Calling dir_spread(0)
         * stores 0, which is then kept instead of the default 256.
         */
        private Integer dir_spread = null;
        private Integer dir_levels = null;
        private Integer minimum_file_meta_slots = null;
        private Integer maximum_file_meta_slots = null;
        private Integer minimum_file_header_block_size = null;
        private Integer maximum_file_header_block_size = null;
        private Integer minimum_file_size = null;
        private Integer maximum_file_size = null;
        private Integer file_block_size = null;
        private Boolean fsync_after_each_operation = null;
        private Integer revert_time_period = null;
        private Integer keep_remove_time_period = null;
        /**
         * This list is public and is read directly by the config constructor, so its order becomes
         * the order of threads() in the built config.
         */
        public List< Threads.Builder> threads = new ArrayList< Threads.Builder>();
        private Integer max_priority_to_block = null;
        private Integer min_priority_to_be_blocking = null;
        private Integer initial_index_read = null;
        private Integer maximum_gap_to_read_through = null;
        private Long cache_size = null;
        private Long cache_size_meta_percentage = null;
        private Long cache_size_header_percentage = null;
        private Long cache_size_body_percentage = null;
        private Double disk_full_factor = null;
        private Double disk_full_factor_move = null;
        private Double grow_factor = null;
        private Double min_fill_rate = null;
        private Double overrepresent_meta_data_factor = null;
        private Double overrepresent_header_block_factor = null;
        private String store_50_backwards_compatible_remove_entries_with_doctype = null;

        public Builder() {}
        /**
         * Copies every value out of an existing config. All scalar fields of the builder become
         * non-null, so building from it again gives the same values rather than defaults.
         */
        public Builder(StorMemfilepersistenceConfig config) {
            dir_spread(config.dir_spread());
            dir_levels(config.dir_levels());
            minimum_file_meta_slots(config.minimum_file_meta_slots());
            maximum_file_meta_slots(config.maximum_file_meta_slots());
            minimum_file_header_block_size(config.minimum_file_header_block_size());
            maximum_file_header_block_size(config.maximum_file_header_block_size());
            minimum_file_size(config.minimum_file_size());
            maximum_file_size(config.maximum_file_size());
            file_block_size(config.file_block_size());
            fsync_after_each_operation(config.fsync_after_each_operation());
            revert_time_period(config.revert_time_period());
            keep_remove_time_period(config.keep_remove_time_period());
            // Each existing Threads element gets a fresh Threads.Builder, in the original order.
            // Changing these builders later does not touch the source config.
            for (Threads t : config.threads()) threads(new Threads.Builder(t));
            max_priority_to_block(config.max_priority_to_block());
            min_priority_to_be_blocking(config.min_priority_to_be_blocking());
            initial_index_read(config.initial_index_read());
            maximum_gap_to_read_through(config.maximum_gap_to_read_through());
            cache_size(config.cache_size());
            cache_size_meta_percentage(config.cache_size_meta_percentage());
            cache_size_header_percentage(config.cache_size_header_percentage());
            cache_size_body_percentage(config.cache_size_body_percentage());
            disk_full_factor(config.disk_full_factor());
            disk_full_factor_move(config.disk_full_factor_move());
            grow_factor(config.grow_factor());
            min_fill_rate(config.min_fill_rate());
            overrepresent_meta_data_factor(config.overrepresent_meta_data_factor());
            overrepresent_header_block_factor(config.overrepresent_header_block_factor());
            store_50_backwards_compatible_remove_entries_with_doctype(config.store_50_backwards_compatible_remove_entries_with_doctype());
        }
        /**
         * Merges another builder into this one. Each non-null scalar in __superior replaces this
         * builder's value, and each null leaves it as it is. For example, if this builder has
         * dir_spread 128 and __superior has 64, the result is 64. If __superior's dir_spread is
         * null, 128 stays. The method returns this builder itself.
         */
        private Builder override(Builder __superior) {
            if (__superior.dir_spread != null)
                dir_spread(__superior.dir_spread.intValue());
            if (__superior.dir_levels != null)
                dir_levels(__superior.dir_levels.intValue());
            if (__superior.minimum_file_meta_slots != null)
                minimum_file_meta_slots(__superior.minimum_file_meta_slots.intValue());
            if (__superior.maximum_file_meta_slots != null)
                maximum_file_meta_slots(__superior.maximum_file_meta_slots.intValue());
            if (__superior.minimum_file_header_block_size != null)
                minimum_file_header_block_size(__superior.minimum_file_header_block_size.intValue());
            if (__superior.maximum_file_header_block_size != null)
                maximum_file_header_block_size(__superior.maximum_file_header_block_size.intValue());
            if (__superior.minimum_file_size != null)
                minimum_file_size(__superior.minimum_file_size.intValue());
            if (__superior.maximum_file_size != null)
                maximum_file_size(__superior.maximum_file_size.intValue());
            if (__superior.file_block_size != null)
                file_block_size(__superior.file_block_size.intValue());
            if (__superior.fsync_after_each_operation != null)
                fsync_after_each_operation(__superior.fsync_after_each_operation.booleanValue());
            if (__superior.revert_time_period != null)
                revert_time_period(__superior.revert_time_period.intValue());
            if (__superior.keep_remove_time_period != null)
                keep_remove_time_period(__superior.keep_remove_time_period.intValue());
            // threads is appended to, not replaced. Two entries here plus one in __superior give
            // three. The very Threads.Builder objects of __superior are added, so both builders
            // then share them.
            if (!__superior.threads.isEmpty())
                threads.addAll(__superior.threads);
            if (__superior.max_priority_to_block != null)
                max_priority_to_block(__superior.max_priority_to_block.intValue());
            if (__superior.min_priority_to_be_blocking != null)
                min_priority_to_be_blocking(__superior.min_priority_to_be_blocking.intValue());
            if (__superior.initial_index_read != null)
                initial_index_read(__superior.initial_index_read.intValue());
            if (__superior.maximum_gap_to_read_through != null)
                maximum_gap_to_read_through(__superior.maximum_gap_to_read_through.intValue());
            if (__superior.cache_size != null)
                cache_size(__superior.cache_size.longValue());
            if (__superior.cache_size_meta_percentage != null)
                cache_size_meta_percentage(__superior.cache_size_meta_percentage.longValue());
            if (__superior.cache_size_header_percentage != null)
                cache_size_header_percentage(__superior.cache_size_header_percentage.longValue());
            if (__superior.cache_size_body_percentage != null)
                cache_size_body_percentage(__superior.cache_size_body_percentage.longValue());
            if (__superior.disk_full_factor != null)
                disk_full_factor(__superior.disk_full_factor.doubleValue());
            if (__superior.disk_full_factor_move != null)
                disk_full_factor_move(__superior.disk_full_factor_move.doubleValue());
            if (__superior.grow_factor != null)
                grow_factor(__superior.grow_factor.doubleValue());
            if (__superior.min_fill_rate != null)
                min_fill_rate(__superior.min_fill_rate.doubleValue());
            if (__superior.overrepresent_meta_data_factor != null)
                overrepresent_meta_data_factor(__superior.overrepresent_meta_data_factor.doubleValue());
            if (__superior.overrepresent_header_block_factor != null)
                overrepresent_header_block_factor(__superior.overrepresent_header_block_factor.doubleValue());
            // The string is passed through the public setter, whose null check cannot fire here
            // because of the guard above.
            if (__superior.store_50_backwards_compatible_remove_entries_with_doctype != null)
                store_50_backwards_compatible_remove_entries_with_doctype(__superior.store_50_backwards_compatible_remove_entries_with_doctype);
            return this;
        }

        /**
         * Each public setter boxes its argument and returns this builder, so calls can be chained.
         * Setting the same field twice keeps the last value.
         */
        public Builder dir_spread(int __value) {
            dir_spread = Integer.valueOf(__value);
            return this;
        }
        /**
         * The string overloads parse the text first. Integer.valueOf("256") gives 256, while text
         * that is not a decimal int, such as "2.5" or a value beyond the int range, throws
         * NumberFormatException before anything is stored.
         */
        private Builder dir_spread(String __value) {
            return dir_spread(Integer.valueOf(__value).intValue());
        }
        public Builder dir_levels(int __value) {
            dir_levels = Integer.valueOf(__value);
            return this;
        }
        private Builder dir_levels(String __value) {
            return dir_levels(Integer.valueOf(__value).intValue());
        }
        public Builder minimum_file_meta_slots(int __value) {
            minimum_file_meta_slots = Integer.valueOf(__value);
            return this;
        }
        private Builder minimum_file_meta_slots(String __value) {
            return minimum_file_meta_slots(Integer.valueOf(__value).intValue());
        }
        public Builder maximum_file_meta_slots(int __value) {
            maximum_file_meta_slots = Integer.valueOf(__value);
            return this;
        }
        private Builder maximum_file_meta_slots(String __value) {
            return maximum_file_meta_slots(Integer.valueOf(__value).intValue());
        }
        public Builder minimum_file_header_block_size(int __value) {
            minimum_file_header_block_size = Integer.valueOf(__value);
            return this;
        }
        private Builder minimum_file_header_block_size(String __value) {
            return minimum_file_header_block_size(Integer.valueOf(__value).intValue());
        }
        public Builder maximum_file_header_block_size(int __value) {
            maximum_file_header_block_size = Integer.valueOf(__value);
            return this;
        }
        private Builder maximum_file_header_block_size(String __value) {
            return maximum_file_header_block_size(Integer.valueOf(__value).intValue());
        }
        public Builder minimum_file_size(int __value) {
            minimum_file_size = Integer.valueOf(__value);
            return this;
        }
        private Builder minimum_file_size(String __value) {
            return minimum_file_size(Integer.valueOf(__value).intValue());
        }
        public Builder maximum_file_size(int __value) {
            maximum_file_size = Integer.valueOf(__value);
            return this;
        }
        private Builder maximum_file_size(String __value) {
            return maximum_file_size(Integer.valueOf(__value).intValue());
        }
        public Builder file_block_size(int __value) {
            file_block_size = Integer.valueOf(__value);
            return this;
        }
        private Builder file_block_size(String __value) {
            return file_block_size(Integer.valueOf(__value).intValue());
        }
        public Builder fsync_after_each_operation(boolean __value) {
            fsync_after_each_operation = Boolean.valueOf(__value);
            return this;
        }
        /**
         * Boolean.valueOf yields true only for "true" in any letter case. Any other text, "yes"
         * included, stores false and throws nothing.
         */
        private Builder fsync_after_each_operation(String __value) {
            return fsync_after_each_operation(Boolean.valueOf(__value).booleanValue());
        }
        public Builder revert_time_period(int __value) {
            revert_time_period = Integer.valueOf(__value);
            return this;
        }
        private Builder revert_time_period(String __value) {
            return revert_time_period(Integer.valueOf(__value).intValue());
        }
        public Builder keep_remove_time_period(int __value) {
            keep_remove_time_period = Integer.valueOf(__value);
            return this;
        }
        private Builder keep_remove_time_period(String __value) {
            return keep_remove_time_period(Integer.valueOf(__value).intValue());
        }
        /**
         * Adds one element builder at the end of the list. Each call becomes one Threads entry in
         * the built config.
         */
        public Builder threads(Threads.Builder __builder) {
            threads.add(__builder);
            return this;
        }

        /**
         * Replaces the whole list with the caller's list object itself, not a copy, so later edits
         * to that list show up in this builder and in configs built from it. A null list is stored
         * as given, and the config constructor then throws NullPointerException when it iterates
         * over it.
         */
        public Builder threads(List< Threads.Builder> __builders) {
            threads = __builders;
            return this;
        }

        public Builder max_priority_to_block(int __value) {
            max_priority_to_block = Integer.valueOf(__value);
            return this;
        }
        private Builder max_priority_to_block(String __value) {
            return max_priority_to_block(Integer.valueOf(__value).intValue());
        }
        public Builder min_priority_to_be_blocking(int __value) {
            min_priority_to_be_blocking = Integer.valueOf(__value);
            return this;
        }
        private Builder min_priority_to_be_blocking(String __value) {
            return min_priority_to_be_blocking(Integer.valueOf(__value).intValue());
        }
        public Builder initial_index_read(int __value) {
            initial_index_read = Integer.valueOf(__value);
            return this;
        }
        private Builder initial_index_read(String __value) {
            return initial_index_read(Integer.valueOf(__value).intValue());
        }
        public Builder maximum_gap_to_read_through(int __value) {
            maximum_gap_to_read_through = Integer.valueOf(__value);
            return this;
        }
        private Builder maximum_gap_to_read_through(String __value) {
            return maximum_gap_to_read_through(Integer.valueOf(__value).intValue());
        }
        public Builder cache_size(long __value) {
            cache_size = Long.valueOf(__value);
            return this;
        }
        /**
         * The long setters parse with Long.valueOf, so values above the int range, such as
         * "4294967296", are accepted here, unlike in the int fields.
         */
        private Builder cache_size(String __value) {
            return cache_size(Long.valueOf(__value).longValue());
        }
        public Builder cache_size_meta_percentage(long __value) {
            cache_size_meta_percentage = Long.valueOf(__value);
            return this;
        }
        private Builder cache_size_meta_percentage(String __value) {
            return cache_size_meta_percentage(Long.valueOf(__value).longValue());
        }
        public Builder cache_size_header_percentage(long __value) {
            cache_size_header_percentage = Long.valueOf(__value);
            return this;
        }
        private Builder cache_size_header_percentage(String __value) {
            return cache_size_header_percentage(Long.valueOf(__value).longValue());
        }
        public Builder cache_size_body_percentage(long __value) {
            cache_size_body_percentage = Long.valueOf(__value);
            return this;
        }
        private Builder cache_size_body_percentage(String __value) {
            return cache_size_body_percentage(Long.valueOf(__value).longValue());
        }
        public Builder disk_full_factor(double __value) {
            disk_full_factor = Double.valueOf(__value);
            return this;
        }
        /**
         * Double.valueOf accepts forms such as "0.98" or "9.8e-1" and throws NumberFormatException
         * on text that is not a number.
         */
        private Builder disk_full_factor(String __value) {
            return disk_full_factor(Double.valueOf(__value).doubleValue());
        }
        public Builder disk_full_factor_move(double __value) {
            disk_full_factor_move = Double.valueOf(__value);
            return this;
        }
        private Builder disk_full_factor_move(String __value) {
            return disk_full_factor_move(Double.valueOf(__value).doubleValue());
        }
        public Builder grow_factor(double __value) {
            grow_factor = Double.valueOf(__value);
            return this;
        }
        private Builder grow_factor(String __value) {
            return grow_factor(Double.valueOf(__value).doubleValue());
        }
        public Builder min_fill_rate(double __value) {
            min_fill_rate = Double.valueOf(__value);
            return this;
        }
        private Builder min_fill_rate(String __value) {
            return min_fill_rate(Double.valueOf(__value).doubleValue());
        }
        public Builder overrepresent_meta_data_factor(double __value) {
            overrepresent_meta_data_factor = Double.valueOf(__value);
            return this;
        }
        private Builder overrepresent_meta_data_factor(String __value) {
            return overrepresent_meta_data_factor(Double.valueOf(__value).doubleValue());
        }
        public Builder overrepresent_header_block_factor(double __value) {
            overrepresent_header_block_factor = Double.valueOf(__value);
            return this;
        }
        private Builder overrepresent_header_block_factor(String __value) {
            return overrepresent_header_block_factor(Double.valueOf(__value).doubleValue());
        }
        /**
         * This is the only setter that can receive null, because it takes an object rather than a
         * primitive. It refuses null so that null keeps its meaning of "not set".
         */
        public Builder store_50_backwards_compatible_remove_entries_with_doctype(String __value) {
            if (__value == null)
                throw new IllegalArgumentException("Null value is not allowed.");
            store_50_backwards_compatible_remove_entries_with_doctype = __value;
            return this;
        }

        /**
         * Lets a generic producer fill this builder. The builder is handed over only when the
         * producer implements this config's Producer interface, and true then reports that it was
         * filled. Any other producer gets false, and the builder is left untouched.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer p) {
            if (p instanceof Producer) {
                ((Producer) p).getConfig(this);
                return true;
            }
            return false;
        }
        public final String getDefMd5() { return StorMemfilepersistenceConfig.getDefMd5(); }
        public final String getDefName() { return StorMemfilepersistenceConfig.getDefName(); }
        public final String getDefNamespace() { return StorMemfilepersistenceConfig.getDefNamespace(); }
    }

    /**
     * The public path always enforces the __uninitialized check before any field is read.
     */
    public StorMemfilepersistenceConfig(Builder __builder) {
        this(__builder, true);
    }

    /**
     * After the optional check, each field follows the same rule: null in the builder gives the
     * schema default, and any other value is kept without range checks.
     */
    private StorMemfilepersistenceConfig(Builder __builder, boolean throwIfUninitialized) {
        super();
        if (throwIfUninitialized && !__builder.__uninitialized.isEmpty())
            throw new IllegalArgumentException("The following builder parameters for " + getDefName() + " must be initialized: " + __builder.__uninitialized);
        // For example, a builder with dir_spread unset gives 256 here, and one set to 16 gives 16.
        this.dir_spread = (__builder.dir_spread == null) ? new IntegerNode( 256) : new IntegerNode(__builder.dir_spread.intValue());
        this.dir_levels = (__builder.dir_levels == null) ? new IntegerNode( 1) : new IntegerNode(__builder.dir_levels.intValue());
        this.minimum_file_meta_slots = (__builder.minimum_file_meta_slots == null) ? new IntegerNode( 512) : new IntegerNode(__builder.minimum_file_meta_slots.intValue());
        this.maximum_file_meta_slots = (__builder.maximum_file_meta_slots == null) ? new IntegerNode( 13106) : new IntegerNode(__builder.maximum_file_meta_slots.intValue());
        this.minimum_file_header_block_size = (__builder.minimum_file_header_block_size == null) ? new IntegerNode( 102848) : new IntegerNode(__builder.minimum_file_header_block_size.intValue());
        this.maximum_file_header_block_size = (__builder.maximum_file_header_block_size == null) ? new IntegerNode( 33554432) : new IntegerNode(__builder.maximum_file_header_block_size.intValue());
        // The default 1048576 is 256 × 4096, a whole multiple of the default file_block_size.
        this.minimum_file_size = (__builder.minimum_file_size == null) ? new IntegerNode( 1048576) : new IntegerNode(__builder.minimum_file_size.intValue());
        // The default 268431360 is 65535 × 4096, which also keeps it a whole multiple of the
        // default file_block_size.
        this.maximum_file_size = (__builder.maximum_file_size == null) ? new IntegerNode( 268431360) : new IntegerNode(__builder.maximum_file_size.intValue());
        this.file_block_size = (__builder.file_block_size == null) ? new IntegerNode( 4096) : new IntegerNode(__builder.file_block_size.intValue());
        this.fsync_after_each_operation = (__builder.fsync_after_each_operation == null) ? new BooleanNode(false) : new BooleanNode(__builder.fsync_after_each_operation.booleanValue());
        this.revert_time_period = (__builder.revert_time_period == null) ? new IntegerNode( 300) : new IntegerNode(__builder.revert_time_period.intValue());
        this.keep_remove_time_period = (__builder.keep_remove_time_period == null) ? new IntegerNode( 604800) : new IntegerNode(__builder.keep_remove_time_period.intValue());
        // Unlike the scalar fields, there is no fallback here: an empty builder list gives an
        // empty vector.
        this.threads = Threads.createVector(__builder.threads);
        this.max_priority_to_block = (__builder.max_priority_to_block == null) ? new IntegerNode( 255) : new IntegerNode(__builder.max_priority_to_block.intValue());
        this.min_priority_to_be_blocking = (__builder.min_priority_to_be_blocking == null) ? new IntegerNode( 0) : new IntegerNode(__builder.min_priority_to_be_blocking.intValue());
        this.initial_index_read = (__builder.initial_index_read == null) ? new IntegerNode( 61440) : new IntegerNode(__builder.initial_index_read.intValue());
        this.maximum_gap_to_read_through = (__builder.maximum_gap_to_read_through == null) ? new IntegerNode( 65536) : new IntegerNode(__builder.maximum_gap_to_read_through.intValue());
        // The default 1073741824 is 2^30. A builder value of any size within the long range is
        // kept as it is.
        this.cache_size = (__builder.cache_size == null) ? new LongNode( 1073741824L) : new LongNode(__builder.cache_size.longValue());
        // The three percentage defaults, 33, 33 and 34, add up to 100. The constructor stores
        // whatever values are given without relating them to each other or to cache_size.
        this.cache_size_meta_percentage = (__builder.cache_size_meta_percentage == null) ? new LongNode( 33) : new LongNode(__builder.cache_size_meta_percentage.longValue());
        this.cache_size_header_percentage = (__builder.cache_size_header_percentage == null) ? new LongNode( 33) : new LongNode(__builder.cache_size_header_percentage.longValue());
        this.cache_size_body_percentage = (__builder.cache_size_body_percentage == null) ? new LongNode( 34) : new LongNode(__builder.cache_size_body_percentage.longValue());
        // disk_full_factor defaults to 0.98 and disk_full_factor_move to 0.80. The two values are
        // stored independently, with no ordering enforced between them.
        this.disk_full_factor = (__builder.disk_full_factor == null) ? new DoubleNode( 0.98) : new DoubleNode(__builder.disk_full_factor.doubleValue());
        this.disk_full_factor_move = (__builder.disk_full_factor_move == null) ? new DoubleNode( 0.80) : new DoubleNode(__builder.disk_full_factor_move.doubleValue());
        this.grow_factor = (__builder.grow_factor == null) ? new DoubleNode( 2.0) : new DoubleNode(__builder.grow_factor.doubleValue());
        this.min_fill_rate = (__builder.min_fill_rate == null) ? new DoubleNode( 0.1) : new DoubleNode(__builder.min_fill_rate.doubleValue());
        this.overrepresent_meta_data_factor = (__builder.overrepresent_meta_data_factor == null) ? new DoubleNode( 1.2) : new DoubleNode(__builder.overrepresent_meta_data_factor.doubleValue());
        this.overrepresent_header_block_factor = (__builder.overrepresent_header_block_factor == null) ? new DoubleNode( 1.1) : new DoubleNode(__builder.overrepresent_header_block_factor.doubleValue());
        // This field's value comes straight from the builder string, which the setter has already
        // ensured is not null when it was set.
        this.store_50_backwards_compatible_remove_entries_with_doctype = (__builder.store_50_backwards_compatible_remove_entries_with_doctype == null) ? new StringNode("") : new StringNode(__builder.store_50_backwards_compatible_remove_entries_with_doctype);
    }

    /**
     * Each getter unwraps the node built in the constructor. Because that node is never null, a
     * getter never falls back to a default at read time.
     */
    public int dir_spread() {
        return dir_spread.value();
    }
    public int dir_levels() {
        return dir_levels.value();
    }
    public int minimum_file_meta_slots() {
        return minimum_file_meta_slots.value();
    }
    public int maximum_file_meta_slots() {
        return maximum_file_meta_slots.value();
    }
    public int minimum_file_header_block_size() {
        return minimum_file_header_block_size.value();
    }
    public int maximum_file_header_block_size() {
        return maximum_file_header_block_size.value();
    }
    public int minimum_file_size() {
        return minimum_file_size.value();
    }
    public int maximum_file_size() {
        return maximum_file_size.value();
    }
    public int file_block_size() {
        return file_block_size.value();
    }
    public boolean fsync_after_each_operation() {
        return fsync_after_each_operation.value();
    }
    public int revert_time_period() {
        return revert_time_period.value();
    }
    public int keep_remove_time_period() {
        return keep_remove_time_period.value();
    }
    /**
     * Returns the internal vector itself, typed as a List of Threads, in builder order.
     */
    public List< Threads> threads() { return threads; }
    /**
     * Looks up one entry by position in the same vector that threads() returns.
     */
    public  Threads threads(int index) { return threads.get(index); }
    public int max_priority_to_block() {
        return max_priority_to_block.value();
    }
    public int min_priority_to_be_blocking() {
        return min_priority_to_be_blocking.value();
    }
    public int initial_index_read() {
        return initial_index_read.value();
    }
    public int maximum_gap_to_read_through() {
        return maximum_gap_to_read_through.value();
    }
    public long cache_size() {
        return cache_size.value();
    }
    public long cache_size_meta_percentage() {
        return cache_size_meta_percentage.value();
    }
    public long cache_size_header_percentage() {
        return cache_size_header_percentage.value();
    }
    public long cache_size_body_percentage() {
        return cache_size_body_percentage.value();
    }
    public double disk_full_factor() {
        return disk_full_factor.value();
    }
    public double disk_full_factor_move() {
        return disk_full_factor_move.value();
    }
    public double grow_factor() {
        return grow_factor.value();
    }
    public double min_fill_rate() {
        return min_fill_rate.value();
    }
    public double overrepresent_meta_data_factor() {
        return overrepresent_meta_data_factor.value();
    }
    public double overrepresent_header_block_factor() {
        return overrepresent_header_block_factor.value();
    }
    public String store_50_backwards_compatible_remove_entries_with_doctype() {
        return store_50_backwards_compatible_remove_entries_with_doctype.value();
    }
    /**
     * Implementations fill the given builder with this config's values. dispatchGetConfig hands
     * the builder only to producers of this exact interface.
     */
    public static interface Producer extends ConfigInstance.Producer {
        public void getConfig(Builder builder);
    }

    /**
     * Lists the differences between this config and newConfig that can only take effect after a
     * restart.
     * Exactly the fields marked "restart" in CONFIG_DEF_SCHEMA are compared here, so adding or
     * removing that flag in the schema needs the matching compare line added or removed. The last
     * string of each call is that field's description text.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(StorMemfilepersistenceConfig newConfig) {
        // The collected changes are labelled with CONFIG_DEF_NAME, so each reported difference
        // names this definition.
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);

        changes.compare(this.dir_spread, newConfig.dir_spread, "dir_spread", "FILE LAYOUT PARAMETERS\n\nNumber of directories per level to spread files across");
        changes.compare(this.dir_levels, newConfig.dir_levels, "dir_levels", "Number of directory levels");
        changes.compare(this.file_block_size, newConfig.file_block_size, "file_block_size", "When creating new files, always create files as a multiplum of this size.\nShould be set to the block size on the disk, or possibly a multiplum of\nthat, though we know no advantage of setting it to more than the block\nsize. If you want more free space in files, you should rather adjust that\nwith growfactor or min file sizes.");
        changes.compare(this.fsync_after_each_operation, newConfig.fsync_after_each_operation, "fsync_after_each_operation", "CONSISTENCY PARAMETERS\n\nIf true, fsync after all disk operations, to ensure no dirty OS file\ncache afterwards. This is only useful if using cached IO, which is not\nrecommended to start with.");
        // Compares the two threads vectors element by element. For each pair, the lambda calls
        // Threads.getChangesRequiringRestart, so a changed lowestpri in any entry is reported
        // under "threads".
        changes.compareArray(this.threads, newConfig.threads, "threads", "", (a, b) -> a.getChangesRequiringRestart(b));
        changes.compare(this.max_priority_to_block, newConfig.max_priority_to_block, "max_priority_to_block", "Pause operations (and block new ones from starting) with priority\nlower than this value when executing operations with higher pri than\nmin_priority_to_be_blocking");
        // The description text passed for this field is empty, unlike the other compare calls.
        changes.compare(this.min_priority_to_be_blocking, newConfig.min_priority_to_be_blocking, "min_priority_to_be_blocking", "");
        changes.compare(this.cache_size, newConfig.cache_size, "cache_size", "Size of the cache.");
        changes.compare(this.cache_size_meta_percentage, newConfig.cache_size_meta_percentage, "cache_size_meta_percentage", "Soft limit on bytes used in cache for meta data, written as a percentage\nof the total");
        changes.compare(this.cache_size_header_percentage, newConfig.cache_size_header_percentage, "cache_size_header_percentage", "Soft limit on bytes used in cache for meta data, written as a percentage\nof the total");
        changes.compare(this.cache_size_body_percentage, newConfig.cache_size_body_percentage, "cache_size_body_percentage", "Soft limit on bytes used in cache for meta data, written as a percentage\nof the total");
        changes.compare(this.disk_full_factor, newConfig.disk_full_factor, "disk_full_factor", "When a disk is fuller than this factor, we will not allow more data to be\nwritten to the system, unless this data is written in order to reduce\nstorage consumption, such as resizing files to become smaller or add\nmeta entries to write remove entries into. This value is set high as\ndefault as we expect a lot of users to have formatted their disks to\nalready reserve 8% of the data to root user which is often default. We\nsuggest using 0% reserved for root, and rather set this parameter lower\nto reserve space. That way, VDS have more space available in worst case\nin order to resize files to become smaller.");
        changes.compare(this.disk_full_factor_move, newConfig.disk_full_factor_move, "disk_full_factor_move", "We don't allow disk moves to any disk that is fuller than this. This is a\nsafeguard to avoid disk movement to fill up a disk.");
        return changes;
    }

    /**
     * Returns a constant true, which matches CONFIG_DEF_SCHEMA, where several lines carry the
     * restart flag.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return true;
    }

    /**
     * One element of the repeated threads setting, holding a single int that defaults to 255 like
     * the schema line "threads[].lowestpri".
     */
    public final static class Threads extends InnerNode {

        private final IntegerNode lowestpri;

        /**
         * Works like the outer Builder: a null lowestpri means "not set", and the Threads
         * constructor supplies 255 for it.
         */
        public static class Builder implements ConfigBuilder {

            private java.util.Set<String> __uninitialized = new java.util.HashSet<String>();
            private Integer lowestpri = null;

            public Builder() {}
            /**
             * Copies the value out of an existing element, so a rebuilt element keeps the same
             * lowestpri instead of falling back to the default.
             */
            public Builder(Threads config) {
                lowestpri(config.lowestpri());
            }
            /**
             * A non-null lowestpri in __superior replaces this builder's value, and a null one
             * leaves it unchanged.
             */
            private Builder override(Builder __superior) {
                if (__superior.lowestpri != null)
                    lowestpri(__superior.lowestpri.intValue());
                return this;
            }

            /**
             * Boxes and stores the value, then returns this builder for chaining.
             */
            public Builder lowestpri(int __value) {
                lowestpri = Integer.valueOf(__value);
                return this;
            }
            /**
             * Parses with Integer.valueOf, so non-numeric text throws NumberFormatException and
             * nothing is stored.
             */
            private Builder lowestpri(String __value) {
                return lowestpri(Integer.valueOf(__value).intValue());
            }
        }

        /**
         * Every element built by createVector goes through this public constructor, so the
         * __uninitialized check applies to each entry.
         */
        public Threads(Builder __builder) {
            this(__builder, true);
        }

        /**
         * The error message names the field as CONFIG_DEF_NAME followed by ".threads[]", which
         * points to the repeated element rather than the outer config.
         */
        private Threads(Builder __builder, boolean throwIfUninitialized) {
            super();
            if (throwIfUninitialized && !__builder.__uninitialized.isEmpty())
                throw new IllegalArgumentException("The following builder parameters for " + CONFIG_DEF_NAME + ".threads[] must be initialized: " + __builder.__uninitialized);
            // An unset lowestpri gives 255, and a set value such as 8 is kept as it is.
            this.lowestpri = (__builder.lowestpri == null) ? new IntegerNode( 255) : new IntegerNode(__builder.lowestpri.intValue());
        }

        public int lowestpri() {
            return lowestpri.value();
        }

        /**
         * Compares the only member of an element. It is called pairwise from the outer
         * getChangesRequiringRestart through compareArray.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(Threads newConfig) {
            ChangesRequiringRestart changes = new ChangesRequiringRestart("threads");

            changes.compare(this.lowestpri, newConfig.lowestpri, "lowestpri", "PERFORMANCE PARAMETERS\n\nNumber of threads to use for each mountpoint. VDS needs memory per thread\nto perform disk operations, so increasing this number will increase\nmemory usage, but it will also make the disk queue on a given disk be\nable to be larger, such that the disk can choose operations to optimize\nseek time.\nSee benchmarks for performance/memory tradeoff.");
            return changes;
        }

        /**
         * Builds one Threads per builder, in list order. Two builders give a vector of two
         * elements, and an empty list gives an empty vector.
         */
        private static InnerNodeVector<Threads> createVector(List<Builder> builders) {
            List<Threads> elems = new ArrayList<Threads>();
            for (Builder b : builders)
                elems.add(new Threads(b));
            return new InnerNodeVector<Threads>(elems);
        }
    }

}
