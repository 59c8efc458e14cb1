/*
 * Holds the storage node's device settings: a root folder, parallel lists of disk paths and disk
 * capacities, the device mapper kind, whether failures spread to directories on shared devices,
 * and the statfs caching policy and period. Values are collected in the nested Builder, directly
 * or by a Producer through dispatchGetConfig, and then passed to the constructor. The constructor
 * wraps each value in a node and fills in the schema defaults for anything left unset.
 * getChangesRequiringRestart compares every field of this instance against a newer one. It can do
 * this for every field because each schema entry is marked restart.
 */
package com.yahoo.vespa.config.storage;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.DoubleNode;
import com.yahoo.config.EnumNode;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.LeafNodeVector;
import com.yahoo.config.StringNode;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Instances are immutable: every field is final and is assigned once in the constructor, and the
 * accessors only read node values.
 */
public final class StorDevicesConfig extends ConfigInstance {

    /**
     * Identifier of the definition, passed through unchanged by the static getDefMd5 here and by
     * the Builder's instance getter.
     */
    public static final String CONFIG_DEF_MD5 = "96d2fef7bb3f9e0f8942c6b53cadb533";

    public static final String CONFIG_DEF_NAME = "stor-devices";

    public static final String CONFIG_DEF_NAMESPACE = "vespa.config.storage";

    public static final String CONFIG_DEF_VERSION = "";

    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    public static String getDefVersion() { return CONFIG_DEF_VERSION; }

    /**
     * Each string names a field, its type, an optional default and the restart flag. The defaults
     * listed here are the same values the constructor substitutes when a builder field is null.
     * root_folder is the only scalar without a default, which is why the Builder starts with it
     * marked uninitialized.
     */
    public final static String[] CONFIG_DEF_SCHEMA = {
        "namespace=vespa.config.storage",
        "root_folder string restart",
        "disk_path[] string restart",
        "disk_capacity[] double restart",
        "device_mapper enum { SIMPLE_MAPPER, REAL_MAPPER } default=REAL_MAPPER restart",
        "fail_multiple_directories_on_common_events bool default=true restart",
        "statfs_policy enum { STAT_ALWAYS, STAT_ONCE, STAT_PERIOD, STAT_DYNAMIC } default=STAT_DYNAMIC restart",
        "statfs_period int default=0 restart"};

    private final StringNode root_folder;
    /**
     * disk_path and disk_capacity are kept as separate vectors, and nothing here checks that their
     * sizes match, so a caller indexing both with one index must allow for differing lengths.
     */
    private final LeafNodeVector<String, StringNode> disk_path;
    private final LeafNodeVector<Double, DoubleNode> disk_capacity;
    private final StorDevicesConfig.Device_mapper device_mapper;
    private final BooleanNode fail_multiple_directories_on_common_events;
    private final StorDevicesConfig.Statfs_policy statfs_policy;
    private final IntegerNode statfs_period;

    /**
     * Always enforces that root_folder was set; with an unset root_folder this throws before any
     * field is assigned.
     */
    public StorDevicesConfig(StorDevicesConfig.Builder __builder) {
        this(__builder, true);
    }

    /**
     * The flag lets initialization be built without the required-field check; the public
     * constructor passes true.
     */
    private StorDevicesConfig(StorDevicesConfig.Builder __builder, boolean throwIfUninitialized) {
        super();
        // For a builder that never had root_folder called, __uninitialized still holds
        // "root_folder", and the message ends with "[root_folder]".
        if (throwIfUninitialized && ! __builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for stor-devices must be initialized: " + __builder.__uninitialized);
        }

        // A null root_folder can only reach this line when the check is skipped; it then becomes
        // an empty StringNode instead of a null reference.
        this.root_folder = ( __builder.root_folder == null ? new StringNode() : new StringNode( __builder.root_folder ) );
        // The extra StringNode passed with the builder list serves the vector as its element node
        // type; the same pattern with a DoubleNode is used for disk_capacity.
        this.disk_path = new LeafNodeVector<String, StringNode>(__builder.disk_path, new StringNode());
        this.disk_capacity = new LeafNodeVector<Double, DoubleNode>(__builder.disk_capacity, new DoubleNode());
        // An unset mapper defaults to REAL_MAPPER, matching the schema default.
        this.device_mapper = ( __builder.device_mapper == null ? new StorDevicesConfig.Device_mapper(StorDevicesConfig.Device_mapper.REAL_MAPPER) : new StorDevicesConfig.Device_mapper( __builder.device_mapper ) );
        // Unset defaults to true, matching the schema, so directory failures spread to shared
        // devices unless explicitly disabled.
        this.fail_multiple_directories_on_common_events = ( __builder.fail_multiple_directories_on_common_events == null ? new BooleanNode(true) : new BooleanNode( __builder.fail_multiple_directories_on_common_events ) );
        this.statfs_policy = ( __builder.statfs_policy == null ? new StorDevicesConfig.Statfs_policy(StorDevicesConfig.Statfs_policy.STAT_DYNAMIC) : new StorDevicesConfig.Statfs_policy( __builder.statfs_policy ) );
        // An unset period defaults to 0.
        this.statfs_period = ( __builder.statfs_period == null ? new IntegerNode(0) : new IntegerNode( __builder.statfs_period ) );
    }

    public String root_folder() {
        return root_folder.value();
    }

    /**
     * Returns the values of every element in index order, as read from the node vector.
     */
    public List<String> disk_path() {
        return disk_path.asList();
    }

    public String disk_path(int i) {
        return disk_path.get(i).value();
    }

    public List<Double> disk_capacity() {
        return disk_capacity.asList();
    }

    public double disk_capacity(int i) {
        return disk_capacity.get(i).value();
    }

    public StorDevicesConfig.Device_mapper.Enum device_mapper() {
        return device_mapper.value();
    }

    public boolean fail_multiple_directories_on_common_events() {
        return fail_multiple_directories_on_common_events.value();
    }

    public StorDevicesConfig.Statfs_policy.Enum statfs_policy() {
        return statfs_policy.value();
    }

    public int statfs_period() {
        return statfs_period.value();
    }

    /**
     * Each field is compared in schema order against the same field of newConf. The old node, the
     * new node, the field name and the field's documentation text are handed to a
     * ChangesRequiringRestart named after the definition, and that object is returned.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(StorDevicesConfig newConf) {
            ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);

            changes.compare(root_folder, newConf.root_folder, "root_folder",
                            "Root directory for all files related to this storage node.\n" +
                            "Will typically be \"$VESPA_HOME/var/db/vespa/vds/<cluster>/<nodetype>/<index>\"\n" +
                            "Within this directory the \"disks/d<dirindex>\" directories/symlinks will\n" +
                            "contain the actual data stored by storage.");

            // Array fields are compared through compareArray. The lambda compares one old/new
            // element pair at a time, using a fresh ChangesRequiringRestart named after the array
            // and an empty field name.
            changes.compareArray(disk_path, newConf.disk_path, "disk_path",
                                 "List of disks to store the storage data in. Make an empty directory for\n" +
                                 "each disk_path[index] if it does not exist yet, and make a symlink from each\n" +
                                 "\"<root_folder>/disks/d<index>\" to disk_path[index] if it doesn't exist yet.",
                                 (oldNode, newNode) -> new ChangesRequiringRestart("disk_path").compare(
                                         oldNode, newNode, "",
                                         "List of disks to store the storage data in. Make an empty directory for\n" +
                                         "each disk_path[index] if it does not exist yet, and make a symlink from each\n" +
                                         "\"<root_folder>/disks/d<index>\" to disk_path[index] if it doesn't exist yet."));

            changes.compareArray(disk_capacity, newConf.disk_capacity, "disk_capacity",
                                 "Capacity of the disks on this node. How much data and load will each disk\n" +
                                 "get relative to the other disks on this node. The default disk capacity is\n" +
                                 "1.0. If disk capacity array size does not match disk counts, it will use the\n" +
                                 "values that exist, and use 1.0 for the rest.",
                                 (oldNode, newNode) -> new ChangesRequiringRestart("disk_capacity").compare(
                                         oldNode, newNode, "",
                                         "Capacity of the disks on this node. How much data and load will each disk\n" +
                                         "get relative to the other disks on this node. The default disk capacity is\n" +
                                         "1.0. If disk capacity array size does not match disk counts, it will use the\n" +
                                         "values that exist, and use 1.0 for the rest."));

            changes.compare(device_mapper, newConf.device_mapper, "device_mapper",
                            "The device mapper is used to detect what storage directories map to what\n" +
                            "partitions and disks, such that then a disk event arise, it arise for all\n" +
                            "directories using that disk. Storage has two different device mappers. One\n" +
                            "that fakes the devices, assuming all VDS directories use unique partitions\n" +
                            "and disks, and a real one trying to detect what is actually being used.\n" +
                            " \n" +
                            "Advantage of simple one is that one can fake multiple disks, which may be\n" +
                            "useful in testing. Problem being that then storage gives clues that it has\n" +
                            "added X bytes to a partition, other directories on the same partition will\n" +
                            "not be adjusted. Thus, one might want to cache stat results less due to\n" +
                            "numbers being incorrect.\n" +
                            " \n" +
                            "If using a real mapper, disk events such as IO failures will mark all\n" +
                            "directories using partitions on that disk bad, rather than just the directory\n" +
                            "containing the file which we had trouble using. We dont detect real physical\n" +
                            "disks. Currently we detect whether they use the same *nix device or not.");

            changes.compare(fail_multiple_directories_on_common_events, newConf.fail_multiple_directories_on_common_events, "fail_multiple_directories_on_common_events",
                            "Whether or not to fail directories on same partition and/or disk as another\n" +
                            "directory on failures. Our goal is to return directory errors on failures\n" +
                            "only affecting one directory, partition failures for errors only affecting a\n" +
                            "single partition and so on. In reality, however, it is very hard to know if\n" +
                            "the problem is partition or disk related for instance. Both a corrupt\n" +
                            "filesystem and a bad disk may show the same IO error to storage. We\n" +
                            "recommend having this enabled, so we can attempt to do logic, but it is\n" +
                            "possible to turn it of, in case you see the logic doesnt work for you (and\n" +
                            "that you get more directories than needed marked down and that troubles\n" +
                            "your system)");

            changes.compare(statfs_policy, newConf.statfs_policy, "statfs_policy",
                            "Storage stats file systems regularily to check how full they are. To avoid\n" +
                            "constantly calling this system call storage may cache the result and validate\n" +
                            "changes once in a while. The always policy always calls the real statfs\n" +
                            "function when asked for disk fullness. This may be useful in system testing\n" +
                            "where you want to test disk full situations (but not this policy). The stat\n" +
                            "once policy does a single stat upon start, and depends on storage to give\n" +
                            "clues about changes in disk usage to report correct results (currently not\n" +
                            "recommended since we dont guarantuee the clues are 100% correct). The period\n" +
                            "policy asks for each Nth request, and so does the dynamic policy, but the\n" +
                            "latter one has a dynamic period, being large when disk has low fill rate, but\n" +
                            "small with high fillrate. The dynamic policy is recommended as it doesnt\n" +
                            "require exact change clues requires few stat calls as long as the disks\n" +
                            "arent close to full.");

            changes.compare(statfs_period, newConf.statfs_period, "statfs_period",
                            "If set to non-null, overrides the code default period for stat period and\n" +
                            "dynamic policies. See PartitionMonitor class for details.");

        return changes;
    }

    /**
     * Returns a constant true, consistent with every schema line carrying the restart flag.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return true;
    }

    public static class Builder implements ConfigInstance.Builder {

        /**
         * Names of required fields not yet set. Only root_folder is listed; its setter removes it,
         * and the constructor rejects the builder while this set is non-empty.
         */
        private Set<String> __uninitialized = new HashSet<>(Arrays.asList( "root_folder" ));

        /**
         * A null in any scalar builder field means unset, and the constructor then applies that
         * field's default.
         */
        private String root_folder = null;

        /**
         * The list fields are public and mutable, so callers may add elements directly as well as
         * through the disk_path and disk_capacity methods.
         */
        public List<String> disk_path = new ArrayList<>();

        public List<Double> disk_capacity = new ArrayList<>();

        private StorDevicesConfig.Device_mapper.Enum device_mapper = null;

        private Boolean fail_multiple_directories_on_common_events = null;

        private StorDevicesConfig.Statfs_policy.Enum statfs_policy = null;

        private Integer statfs_period = null;

        public Builder() {
        }

        /**
         * Copies every value from an existing config. Going through the setters clears root_folder
         * from __uninitialized, so the copy can be built without further calls. Lists are appended
         * to the builder's initially empty lists.
         */
        public Builder(StorDevicesConfig config) {
            root_folder(config.root_folder());
            disk_path(config.disk_path());
            disk_capacity(config.disk_capacity());
            device_mapper(config.device_mapper());
            fail_multiple_directories_on_common_events(config.fail_multiple_directories_on_common_events());
            statfs_policy(config.statfs_policy());
            statfs_period(config.statfs_period());
        }

        /**
         * Merges a higher-priority builder into this one. Scalars set in __superior replace ours,
         * and unset ones leave ours unchanged. Lists are appended rather than replaced: ours [a]
         * with superior [b] gives [a, b]. An empty superior list leaves ours as it is.
         */
        private StorDevicesConfig.Builder override(StorDevicesConfig.Builder __superior) {
            if (__superior.root_folder != null) {
                root_folder(__superior.root_folder);
            }
            if ( ! __superior.disk_path.isEmpty() ) {
                disk_path.addAll(__superior.disk_path);
            }
            if ( ! __superior.disk_capacity.isEmpty() ) {
                disk_capacity.addAll(__superior.disk_capacity);
            }
            if (__superior.device_mapper != null) {
                device_mapper(__superior.device_mapper);
            }
            if (__superior.fail_multiple_directories_on_common_events != null) {
                fail_multiple_directories_on_common_events(__superior.fail_multiple_directories_on_common_events.booleanValue());
            }
            if (__superior.statfs_policy != null) {
                statfs_policy(__superior.statfs_policy);
            }
            if (__superior.statfs_period != null) {
                statfs_period(__superior.statfs_period.intValue());
            }
            return this;
        }

        /**
         * Rejects null, so root_folder can only become set with a real value. Calling it again
         * simply replaces the value, and removing the already-absent name is harmless.
         */
        public StorDevicesConfig.Builder root_folder(String __value) {
            if (__value == null) {
                throw new IllegalArgumentException("Null value is not allowed.");
            }
            this.root_folder = __value;
            __uninitialized.remove("root_folder");
            return this;
        }

        /**
         * Each call appends, so the order of calls fixes each disk's index.
         */
        public StorDevicesConfig.Builder disk_path(String __value) {
            disk_path.add(__value);
            return this;
        }

        public StorDevicesConfig.Builder disk_path(Collection<String> __values) {
            disk_path.addAll(__values);
            return this;
        }

        public StorDevicesConfig.Builder disk_capacity(Double __value) {
            disk_capacity.add(__value);
            return this;
        }

        public StorDevicesConfig.Builder disk_capacity(Collection<Double> __values) {
            disk_capacity.addAll(__values);
            return this;
        }

        /**
         * Parses text with Double.valueOf: "2.5" becomes 2.5, and malformed text throws
         * NumberFormatException before anything is added.
         */
        private StorDevicesConfig.Builder disk_capacity(String __value) {
            return disk_capacity(Double.valueOf(__value));
        }

        /**
         * Rejects null, so a null mapper can only come from never calling this, which yields the
         * REAL_MAPPER default.
         */
        public StorDevicesConfig.Builder device_mapper(StorDevicesConfig.Device_mapper.Enum __value) {
            if (__value == null) {
                throw new IllegalArgumentException("Null value is not allowed.");
            }
            this.device_mapper = __value;
            return this;
        }

        /**
         * Enum.valueOf matches exact constant names: "REAL_MAPPER" works, while "real_mapper"
         * throws IllegalArgumentException.
         */
        private StorDevicesConfig.Builder device_mapper(String __value) {
            return device_mapper(StorDevicesConfig.Device_mapper.Enum.valueOf(__value));
        }

        public StorDevicesConfig.Builder fail_multiple_directories_on_common_events(boolean __value) {
            this.fail_multiple_directories_on_common_events = __value;
            return this;
        }

        /**
         * Boolean.valueOf yields true only for "true" in any letter case; any other text, such as
         * "yes", silently gives false.
         */
        private StorDevicesConfig.Builder fail_multiple_directories_on_common_events(String __value) {
            return fail_multiple_directories_on_common_events(Boolean.valueOf(__value).booleanValue());
        }

        public StorDevicesConfig.Builder statfs_policy(StorDevicesConfig.Statfs_policy.Enum __value) {
            if (__value == null) {
                throw new IllegalArgumentException("Null value is not allowed.");
            }
            this.statfs_policy = __value;
            return this;
        }

        /**
         * Same exact-name rule as device_mapper: an unknown policy name throws
         * IllegalArgumentException.
         */
        private StorDevicesConfig.Builder statfs_policy(String __value) {
            return statfs_policy(StorDevicesConfig.Statfs_policy.Enum.valueOf(__value));
        }

        public StorDevicesConfig.Builder statfs_period(int __value) {
            this.statfs_period = __value;
            return this;
        }

        /**
         * Integer.valueOf throws NumberFormatException for text such as "abc" or "1.5".
         */
        private StorDevicesConfig.Builder statfs_period(String __value) {
            return statfs_period(Integer.valueOf(__value).intValue());
        }

        /**
         * Only a StorDevicesConfig.Producer can fill this builder. Any other producer gets false
         * back, with the builder untouched, so the caller can tell that nothing was applied.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer __producer) {
            if (__producer instanceof StorDevicesConfig.Producer) {
                ((StorDevicesConfig.Producer) __producer).getConfig(this);
                return true;
            }
            return false;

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

    }

    /**
     * Implemented by components that supply these settings by writing into the builder they are
     * given.
     */
    public interface Producer extends ConfigInstance.Producer {
        public abstract void getConfig(StorDevicesConfig.Builder builder);
    }

    /**
     * Node wrapper for the mapper enum, so the value fits the same node-based handling as the
     * other fields.
     */
    public static final class Device_mapper extends EnumNode<StorDevicesConfig.Device_mapper.Enum> {

        public enum Enum {
            SIMPLE_MAPPER, REAL_MAPPER
        };

        /**
         * Leaves the value null, for a node that is set later by name through doSetValue.
         */
        public Device_mapper() {
            value = null;
        }

        /**
         * Passes to the parent whether a non-null value was given, then stores the value.
         */
        public Device_mapper(StorDevicesConfig.Device_mapper.Enum enumValue) {
            super(enumValue != null);
            value = enumValue;
        }


        /**
         * Aliases of the enum constants, so callers can write Device_mapper.REAL_MAPPER without
         * the inner Enum type.
         */
        public final static StorDevicesConfig.Device_mapper.Enum SIMPLE_MAPPER = Enum.SIMPLE_MAPPER;
        public final static StorDevicesConfig.Device_mapper.Enum REAL_MAPPER = Enum.REAL_MAPPER;

        /**
         * Sets the value from an exact constant name. An unknown name is reported by returning
         * false instead of throwing, and the previous value is kept because the assignment never
         * happens.
         */
        @Override
        protected boolean doSetValue(@NonNull String name) {
            try {
                value = Enum.valueOf(name);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

    }

    /**
     * Same wrapper pattern as Device_mapper, for the four statfs policies.
     */
    public static final class Statfs_policy extends EnumNode<StorDevicesConfig.Statfs_policy.Enum> {

        public enum Enum {
            STAT_ALWAYS, STAT_ONCE, STAT_PERIOD, STAT_DYNAMIC
        };

        public Statfs_policy() {
            value = null;
        }

        /**
         * Passes to the parent whether a non-null policy was given, then stores it.
         */
        public Statfs_policy(StorDevicesConfig.Statfs_policy.Enum enumValue) {
            super(enumValue != null);
            value = enumValue;
        }


        /**
         * Aliases of the enum constants, so callers can write Statfs_policy.STAT_DYNAMIC directly.
         */
        public final static StorDevicesConfig.Statfs_policy.Enum STAT_ALWAYS = Enum.STAT_ALWAYS;
        public final static StorDevicesConfig.Statfs_policy.Enum STAT_ONCE = Enum.STAT_ONCE;
        public final static StorDevicesConfig.Statfs_policy.Enum STAT_PERIOD = Enum.STAT_PERIOD;
        public final static StorDevicesConfig.Statfs_policy.Enum STAT_DYNAMIC = Enum.STAT_DYNAMIC;

        /**
         * As for Device_mapper, a name such as "STAT_ONCE" is accepted, while "stat_once" returns
         * false and leaves the value unchanged.
         */
        @Override
        protected boolean doSetValue(@NonNull String name) {
            try {
                value = Enum.valueOf(name);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

    }
}
