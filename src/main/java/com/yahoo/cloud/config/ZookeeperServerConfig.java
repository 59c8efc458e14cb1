/*
 * Holds the settings for a ZooKeeper server process as typed value nodes, filled through a mutable
 * Builder and read through plain getters. The Builder keeps each value as null until it is set. It
 * also tracks which required fields are still unset: myid at top level, and id and hostname for
 * each server. The constructor rejects a builder with any of these missing, then gives every other
 * unset field the default written in CONFIG_DEF_SCHEMA. The nested Autopurge and Server types
 * follow the same builder-then-construct pattern, and servers form an ordered list. A Producer
 * fills a Builder through dispatchGetConfig, and myid is the only field compared when checking
 * whether a change needs a restart.
 */
package com.yahoo.cloud.config;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigBuilder;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.InnerNode;
import com.yahoo.config.InnerNodeVector;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.LongNode;
import com.yahoo.config.StringNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Instances are built only from a Builder, and every field is a final node, so values cannot
 * change after construction.
 */
public final class ZookeeperServerConfig extends ConfigInstance {

    /**
     * Returned unchanged by the static getDefMd5 and by the Builder's override of it; the name and
     * namespace below are exposed the same way.
     */
    public final static String CONFIG_DEF_MD5 = "df50f0640cedb06f94499efacb35784a";

    public final static String CONFIG_DEF_NAME = "zookeeper-server";

    public final static String CONFIG_DEF_NAMESPACE = "cloud.config";

    /**
     * Each line gives a field name, its type and an optional default. The constructors repeat
     * these defaults as literals and do not read this array, so a default changed here must also
     * be changed there. The myid line has no default, which matches myid being the one required
     * top-level builder field. The "autopurge." and "server[]." prefixes correspond to the nested
     * Autopurge and Server types.
     */
    public final static String[] CONFIG_DEF_SCHEMA = {
        "namespace=cloud.config",
        "zooKeeperConfigFile string default=\"var/zookeeper/conf/zookeeper.cfg\"",
        "tickTime int default=6000",
        "initLimit int default=20",
        "syncLimit int default=15",
        "maxClientConnections int default=0",
        "dataDir string default=\"var/zookeeper\"",
        "clientPort int default=2181",
        "snapshotCount int default=50000",
        "autopurge.purgeInterval int default=1",
        "autopurge.snapRetainCount int default=15",
        "myidFile string default=\"var/zookeeper/myid\"",
        "juteMaxBuffer int default=52428800",
        "myid int restart",
        "server[].id int",
        "server[].hostname string",
        "server[].clientPort int default=2181",
        "server[].quorumPort int default=2182",
        "server[].electionPort int default=2183",
        "server[].joining bool default=false",
        "server[].retired bool default=false",
        "trustEmptySnapshot bool default=true",
        "dynamicReconfiguration bool default=false",
        "snapshotMethod string default=\"\"",
        "vespaTlsConfigFile string default=\"\"",
        "leaderCloseSocketAsync bool default=false",
        "learnerAsyncSending bool default=false",
        "reconfigureEnsemble bool default=true",
        "preAllocSizeKb long default=65536"};

    /**
     * The constructor assigns every node, so no getter ever dereferences a null field.
     */
    private final StringNode zooKeeperConfigFile;
    private final IntegerNode tickTime;
    private final IntegerNode initLimit;
    private final IntegerNode syncLimit;
    private final IntegerNode maxClientConnections;
    private final StringNode dataDir;
    private final IntegerNode clientPort;
    private final IntegerNode snapshotCount;
    private final Autopurge autopurge;
    private final StringNode myidFile;
    private final IntegerNode juteMaxBuffer;
    private final IntegerNode myid;
    /**
     * Holds the servers in the same order as the builder's server list.
     */
    private final InnerNodeVector<Server> server;
    private final BooleanNode trustEmptySnapshot;
    private final BooleanNode dynamicReconfiguration;
    private final StringNode snapshotMethod;
    private final StringNode vespaTlsConfigFile;
    private final BooleanNode leaderCloseSocketAsync;
    private final BooleanNode learnerAsyncSending;
    private final BooleanNode reconfigureEnsemble;
    private final LongNode preAllocSizeKb;

    /**
     * Implemented by components that supply this config; dispatchGetConfig hands them a Builder to
     * fill in place.
     */
    public interface Producer extends ConfigInstance.Producer {
        void getConfig(ZookeeperServerConfig.Builder builder);
    }

    /**
     * Holds optional values as nullable wrappers so that "not set" can be told apart from a value
     * equal to the default.
     */
    public static final class Builder implements ConfigInstance.Builder {

        /**
         * Starts with "myid" because the schema gives myid no default. Only myid(int) removes it,
         * and the constructor throws while it is present. Removing it twice is harmless because
         * this is a set.
         */
        private Set<String> __uninitialized = new HashSet<>(List.of("myid"));
        /**
         * A null here means unset. The constructor then substitutes the schema default, and
         * override keeps this builder's own value.
         */
        private String zooKeeperConfigFile = null;
        private Integer tickTime = null;
        private Integer initLimit = null;
        private Integer syncLimit = null;
        private Integer maxClientConnections = null;
        private String dataDir = null;
        private Integer clientPort = null;
        private Integer snapshotCount = null;
        /**
         * Public and created up front, so callers can set nested values directly and override can
         * merge into it without a null check.
         */
        public Autopurge.Builder autopurge = new Autopurge.Builder();
        private String myidFile = null;
        private Integer juteMaxBuffer = null;
        private Integer myid = null;
        /**
         * Public and mutable; entries are built into Server objects in list order.
         */
        public List<Server.Builder> server = new ArrayList<>();
        private Boolean trustEmptySnapshot = null;
        private Boolean dynamicReconfiguration = null;
        private String snapshotMethod = null;
        private String vespaTlsConfigFile = null;
        private Boolean leaderCloseSocketAsync = null;
        private Boolean learnerAsyncSending = null;
        private Boolean reconfigureEnsemble = null;
        private Long preAllocSizeKb = null;

        public Builder() {
        }

        /**
         * Copies every value, defaults included, through the public setters. The copy therefore
         * counts myid as set, and building it unchanged reproduces the same values. Each server is
         * copied into its own new Server.Builder, keeping the original order.
         */
        public Builder(ZookeeperServerConfig config) {
            zooKeeperConfigFile(config.zooKeeperConfigFile());
            tickTime(config.tickTime());
            initLimit(config.initLimit());
            syncLimit(config.syncLimit());
            maxClientConnections(config.maxClientConnections());
            dataDir(config.dataDir());
            clientPort(config.clientPort());
            snapshotCount(config.snapshotCount());
            autopurge(new Autopurge.Builder(config.autopurge()));
            myidFile(config.myidFile());
            juteMaxBuffer(config.juteMaxBuffer());
            myid(config.myid());
            for (Server s : config.server()) {
                server(new Server.Builder(s));
            }
            trustEmptySnapshot(config.trustEmptySnapshot());
            dynamicReconfiguration(config.dynamicReconfiguration());
            snapshotMethod(config.snapshotMethod());
            vespaTlsConfigFile(config.vespaTlsConfigFile());
            leaderCloseSocketAsync(config.leaderCloseSocketAsync());
            learnerAsyncSending(config.learnerAsyncSending());
            reconfigureEnsemble(config.reconfigureEnsemble());
            preAllocSizeKb(config.preAllocSizeKb());
        }

        /**
         * Merges another builder into this one. A field set in __superior replaces this one, and
         * an unset field in __superior leaves this value alone. For example, if this tickTime is
         * 5000 and the superior's is null, 5000 stays; if the superior's is 7000, the result is
         * 7000. Going through the setters means a superior myid also clears the required-field
         * entry. Returns this builder, not a copy.
         */
        private ZookeeperServerConfig.Builder override(ZookeeperServerConfig.Builder __superior) {
            if (__superior.zooKeeperConfigFile != null) zooKeeperConfigFile(__superior.zooKeeperConfigFile);
            if (__superior.tickTime != null) tickTime(__superior.tickTime);
            if (__superior.initLimit != null) initLimit(__superior.initLimit);
            if (__superior.syncLimit != null) syncLimit(__superior.syncLimit);
            if (__superior.maxClientConnections != null) maxClientConnections(__superior.maxClientConnections);
            if (__superior.dataDir != null) dataDir(__superior.dataDir);
            if (__superior.clientPort != null) clientPort(__superior.clientPort);
            if (__superior.snapshotCount != null) snapshotCount(__superior.snapshotCount);
            // Autopurge is merged field by field through its own override instead of replaced, so
            // an autopurge value set only here survives. That override returns the same builder,
            // so this call reassigns the field to the object it already holds.
            autopurge(autopurge.override(__superior.autopurge));
            if (__superior.myidFile != null) myidFile(__superior.myidFile);
            if (__superior.juteMaxBuffer != null) juteMaxBuffer(__superior.juteMaxBuffer);
            if (__superior.myid != null) myid(__superior.myid);
            // Servers are appended, not replaced. For example, two servers here plus one in the
            // superior gives three entries, with this builder's servers first.
            if (!__superior.server.isEmpty()) server.addAll(__superior.server);
            if (__superior.trustEmptySnapshot != null) trustEmptySnapshot(__superior.trustEmptySnapshot);
            if (__superior.dynamicReconfiguration != null) dynamicReconfiguration(__superior.dynamicReconfiguration);
            if (__superior.snapshotMethod != null) snapshotMethod(__superior.snapshotMethod);
            if (__superior.vespaTlsConfigFile != null) vespaTlsConfigFile(__superior.vespaTlsConfigFile);
            if (__superior.leaderCloseSocketAsync != null) leaderCloseSocketAsync(__superior.leaderCloseSocketAsync);
            if (__superior.learnerAsyncSending != null) learnerAsyncSending(__superior.learnerAsyncSending);
            if (__superior.reconfigureEnsemble != null) reconfigureEnsemble(__superior.reconfigureEnsemble);
            if (__superior.preAllocSizeKb != null) preAllocSizeKb(__superior.preAllocSizeKb);
            return this;
        }

        /**
         * String setters reject null with IllegalArgumentException because null is the builder's
         * marker for unset.
         */
        public ZookeeperServerConfig.Builder zooKeeperConfigFile(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.zooKeeperConfigFile = __value;
            return this;
        }

        public ZookeeperServerConfig.Builder tickTime(int __value) {
            this.tickTime = __value;
            return this;
        }

        /**
         * The private String overloads parse text with Integer.valueOf, so "6000" becomes 6000.
         * Non-numeric, out-of-range or null text throws NumberFormatException.
         */
        private ZookeeperServerConfig.Builder tickTime(String __value) {
            return tickTime(Integer.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder initLimit(int __value) {
            this.initLimit = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder initLimit(String __value) {
            return initLimit(Integer.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder syncLimit(int __value) {
            this.syncLimit = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder syncLimit(String __value) {
            return syncLimit(Integer.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder maxClientConnections(int __value) {
            this.maxClientConnections = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder maxClientConnections(String __value) {
            return maxClientConnections(Integer.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder dataDir(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.dataDir = __value;
            return this;
        }

        public ZookeeperServerConfig.Builder clientPort(int __value) {
            this.clientPort = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder clientPort(String __value) {
            return clientPort(Integer.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder snapshotCount(int __value) {
            this.snapshotCount = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder snapshotCount(String __value) {
            return snapshotCount(Integer.valueOf(__value));
        }

        /**
         * Replaces the whole autopurge builder, so values set earlier on the previous one are
         * discarded.
         */
        public ZookeeperServerConfig.Builder autopurge(Autopurge.Builder __builder) {
            this.autopurge = __builder;
            return this;
        }

        /**
         * Starts from a fresh Autopurge.Builder instead of editing the current one. For example,
         * autopurge(b -> b.purgeInterval(2)) drops any earlier snapRetainCount, which then builds
         * to its default of 15.
         */
        public ZookeeperServerConfig.Builder autopurge(Consumer<Autopurge.Builder> __func) {
            Autopurge.Builder __inner = new Autopurge.Builder();
            __func.accept(__inner);
            this.autopurge = __inner;
            return this;
        }

        public ZookeeperServerConfig.Builder myidFile(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.myidFile = __value;
            return this;
        }

        public ZookeeperServerConfig.Builder juteMaxBuffer(int __value) {
            this.juteMaxBuffer = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder juteMaxBuffer(String __value) {
            return juteMaxBuffer(Integer.valueOf(__value));
        }

        /**
         * This is the only method that clears "myid" from the required set, whether it is called
         * directly, by the copy constructor or by override.
         */
        public ZookeeperServerConfig.Builder myid(int __value) {
            this.myid = __value;
            this.__uninitialized.remove("myid");
            return this;
        }

        private ZookeeperServerConfig.Builder myid(String __value) {
            return myid(Integer.valueOf(__value));
        }

        /**
         * Appends the given builder as is. Entries keep call order, and equal or repeated builders
         * are all kept.
         */
        public ZookeeperServerConfig.Builder server(Server.Builder __builder) {
            this.server.add(__builder);
            return this;
        }

        /**
         * Creates a new server builder, lets the consumer fill it, then appends it. The id and
         * hostname must be set here, or build fails later.
         */
        public ZookeeperServerConfig.Builder server(Consumer<Server.Builder> __func) {
            Server.Builder __inner = new Server.Builder();
            __func.accept(__inner);
            this.server.add(__inner);
            return this;
        }

        /**
         * Stores the caller's list object itself. Later server(...) calls add to that list, and
         * any edits the caller makes to it before build appear in the config.
         */
        public ZookeeperServerConfig.Builder server(List<Server.Builder> __builders) {
            this.server = __builders;
            return this;
        }

        public ZookeeperServerConfig.Builder trustEmptySnapshot(boolean __value) {
            this.trustEmptySnapshot = __value;
            return this;
        }

        /**
         * Boolean.valueOf returns true only for "true" in any letter case. Any other text,
         * including null, gives false without an exception.
         */
        private ZookeeperServerConfig.Builder trustEmptySnapshot(String __value) {
            return trustEmptySnapshot(Boolean.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder dynamicReconfiguration(boolean __value) {
            this.dynamicReconfiguration = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder dynamicReconfiguration(String __value) {
            return dynamicReconfiguration(Boolean.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder snapshotMethod(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.snapshotMethod = __value;
            return this;
        }

        public ZookeeperServerConfig.Builder vespaTlsConfigFile(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            this.vespaTlsConfigFile = __value;
            return this;
        }

        public ZookeeperServerConfig.Builder leaderCloseSocketAsync(boolean __value) {
            this.leaderCloseSocketAsync = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder leaderCloseSocketAsync(String __value) {
            return leaderCloseSocketAsync(Boolean.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder learnerAsyncSending(boolean __value) {
            this.learnerAsyncSending = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder learnerAsyncSending(String __value) {
            return learnerAsyncSending(Boolean.valueOf(__value));
        }

        public ZookeeperServerConfig.Builder reconfigureEnsemble(boolean __value) {
            this.reconfigureEnsemble = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder reconfigureEnsemble(String __value) {
            return reconfigureEnsemble(Boolean.valueOf(__value));
        }

        /**
         * A long setter, unlike the int fields, so values above the int range are kept.
         */
        public ZookeeperServerConfig.Builder preAllocSizeKb(long __value) {
            this.preAllocSizeKb = __value;
            return this;
        }

        private ZookeeperServerConfig.Builder preAllocSizeKb(String __value) {
            // Parses with Long.valueOf; text that is not a long throws NumberFormatException.
            return preAllocSizeKb(Long.valueOf(__value));
        }

        /**
         * Defaults to false and changes only through setApplyOnRestart.
         */
        private boolean _applyOnRestart = false;

        @Override
        public final boolean dispatchGetConfig(ConfigInstance.Producer producer) {
            if (producer instanceof ZookeeperServerConfig.Producer) {
                ((ZookeeperServerConfig.Producer) producer).getConfig(this);
                return true;
            }
            return false;
        }

        @Override
        public final String getDefMd5() { return CONFIG_DEF_MD5; }

        @Override
        public final String getDefName() { return CONFIG_DEF_NAME; }

        @Override
        public final String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

        @Override
        public final boolean getApplyOnRestart() { return _applyOnRestart; }

        @Override
        public final void setApplyOnRestart(boolean applyOnRestart) { _applyOnRestart = applyOnRestart; }

        /**
         * Building only reads the builder, so the same builder can be built again after more
         * setter calls. Throws IllegalArgumentException while myid is unset or any server lacks id
         * or hostname.
         */
        public ZookeeperServerConfig build() {
            return new ZookeeperServerConfig(this);
        }
    }

    public ZookeeperServerConfig(Builder builder) {
        this(builder, true);
    }

    /**
     * When throwIfUninitialized is false, a missing myid produces a node with no value instead of
     * an exception. The flag is passed to Autopurge but not to servers, because createVector
     * always uses the checking Server constructor.
     */
    private ZookeeperServerConfig(Builder builder, boolean throwIfUninitialized) {
        if (throwIfUninitialized && ! builder.__uninitialized.isEmpty())
            throw new IllegalArgumentException("The following builder parameters for zookeeper-server must be initialized: " + builder.__uninitialized);
        // Each unset field takes its schema default. For example, a null builder.tickTime gives
        // 6000, while tickTime(3000) gives 3000.
        this.zooKeeperConfigFile = builder.zooKeeperConfigFile == null ? new StringNode("var/zookeeper/conf/zookeeper.cfg") : new StringNode(builder.zooKeeperConfigFile);
        this.tickTime = builder.tickTime == null ? new IntegerNode(6000) : new IntegerNode(builder.tickTime);
        this.initLimit = builder.initLimit == null ? new IntegerNode(20) : new IntegerNode(builder.initLimit);
        this.syncLimit = builder.syncLimit == null ? new IntegerNode(15) : new IntegerNode(builder.syncLimit);
        this.maxClientConnections = builder.maxClientConnections == null ? new IntegerNode(0) : new IntegerNode(builder.maxClientConnections);
        this.dataDir = builder.dataDir == null ? new StringNode("var/zookeeper") : new StringNode(builder.dataDir);
        this.clientPort = builder.clientPort == null ? new IntegerNode(2181) : new IntegerNode(builder.clientPort);
        this.snapshotCount = builder.snapshotCount == null ? new IntegerNode(50000) : new IntegerNode(builder.snapshotCount);
        this.autopurge = new Autopurge(builder.autopurge, throwIfUninitialized);
        this.myidFile = builder.myidFile == null ? new StringNode("var/zookeeper/myid") : new StringNode(builder.myidFile);
        this.juteMaxBuffer = builder.juteMaxBuffer == null ? new IntegerNode(52428800) : new IntegerNode(builder.juteMaxBuffer);
        // Only reached with a null myid when the required check was skipped; the node is then
        // built without a value.
        this.myid = builder.myid == null ? new IntegerNode() : new IntegerNode(builder.myid);
        // Fails on the first server builder that lacks id or hostname.
        this.server = Server.createVector(builder.server);
        this.trustEmptySnapshot = builder.trustEmptySnapshot == null ? new BooleanNode(true) : new BooleanNode(builder.trustEmptySnapshot);
        this.dynamicReconfiguration = builder.dynamicReconfiguration == null ? new BooleanNode(false) : new BooleanNode(builder.dynamicReconfiguration);
        this.snapshotMethod = builder.snapshotMethod == null ? new StringNode("") : new StringNode(builder.snapshotMethod);
        this.vespaTlsConfigFile = builder.vespaTlsConfigFile == null ? new StringNode("") : new StringNode(builder.vespaTlsConfigFile);
        this.leaderCloseSocketAsync = builder.leaderCloseSocketAsync == null ? new BooleanNode(false) : new BooleanNode(builder.leaderCloseSocketAsync);
        this.learnerAsyncSending = builder.learnerAsyncSending == null ? new BooleanNode(false) : new BooleanNode(builder.learnerAsyncSending);
        this.reconfigureEnsemble = builder.reconfigureEnsemble == null ? new BooleanNode(true) : new BooleanNode(builder.reconfigureEnsemble);
        this.preAllocSizeKb = builder.preAllocSizeKb == null ? new LongNode(65536L) : new LongNode(builder.preAllocSizeKb);
    }


    public String zooKeeperConfigFile() {
        return zooKeeperConfigFile.value();
    }

    public int tickTime() {
        return tickTime.value();
    }

    public int initLimit() {
        return initLimit.value();
    }

    public int syncLimit() {
        return syncLimit.value();
    }

    public int maxClientConnections() {
        return maxClientConnections.value();
    }

    public String dataDir() {
        return dataDir.value();
    }

    public int clientPort() {
        return clientPort.value();
    }

    public int snapshotCount() {
        return snapshotCount.value();
    }

    /**
     * Returns the same Autopurge object on every call.
     */
    public Autopurge autopurge() { return autopurge; }


    public String myidFile() {
        return myidFile.value();
    }

    public int juteMaxBuffer() {
        return juteMaxBuffer.value();
    }

    public int myid() {
        return myid.value();
    }

    /**
     * The list follows builder order; index 0 is the first server added.
     */
    public List<Server> server() {
        return server;
    }
    public Server server(int index) {
        return server.get(index);
    }
    
    public boolean trustEmptySnapshot() {
        return trustEmptySnapshot.value();
    }
    
    public boolean dynamicReconfiguration() {
        return dynamicReconfiguration.value();
    }
    
    public String snapshotMethod() {
        return snapshotMethod.value();
    }
    
    public String vespaTlsConfigFile() {
        return vespaTlsConfigFile.value();
    }
    
    public boolean leaderCloseSocketAsync() {
        return leaderCloseSocketAsync.value();
    }
    
    public boolean learnerAsyncSending() {
        return learnerAsyncSending.value();
    }
    
    public boolean reconfigureEnsemble() {
        return reconfigureEnsemble.value();
    }

    public long preAllocSizeKb() {
        return preAllocSizeKb.value();
    }

    /**
     * Static versions let callers read the definition identity without an instance.
     */
    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    /**
     * Compares only myid, under the name "myid". A change to any other field, including the server
     * list, is not recorded here. For example, an old myid of 1 and a new one of 2 are passed to
     * compare together.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(ZookeeperServerConfig newC) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        changes.compare(this.myid, newC.myid, "myid", "");
        return changes;
    }

    /**
     * Returns true because myid is flagged with restart in the schema.
     */
    private static boolean containsFieldsFlaggedWithRestart () {
        return true;
    }

    /**
     * Holds the two purge settings under the "autopurge." schema prefix. Both have defaults, so
     * none is required.
     */
    public static final class Autopurge extends InnerNode {

        private final IntegerNode purgeInterval;
        private final IntegerNode snapRetainCount;

        public static final class Builder implements ConfigBuilder {

            /**
             * Empty because both fields have defaults, so the constructor check never throws for
             * Autopurge.
             */
            private Set<String> __uninitialized = new HashSet<>();
            private Integer purgeInterval = null;
            private Integer snapRetainCount = null;

            public Builder() {
            }

            public Builder(Autopurge config) {
                purgeInterval(config.purgeInterval());
                snapRetainCount(config.snapRetainCount());
            }

            /**
             * A field set in __superior wins, and an unset one keeps this builder's value. For
             * example, if this purgeInterval is 3 and the superior's is unset, 3 is kept.
             */
            private Builder override(Builder __superior) {
                if (__superior.purgeInterval != null) purgeInterval(__superior.purgeInterval);
                if (__superior.snapRetainCount != null) snapRetainCount(__superior.snapRetainCount);
                return this;
            }

            public Builder purgeInterval(int __value) {
                this.purgeInterval = __value;
                return this;
            }

            private Builder purgeInterval(String __value) {
                return purgeInterval(Integer.valueOf(__value));
            }

            public Builder snapRetainCount(int __value) {
                this.snapRetainCount = __value;
                return this;
            }

            private Builder snapRetainCount(String __value) {
                return snapRetainCount(Integer.valueOf(__value));
            }

            public Autopurge build() {
                return new Autopurge(this);
            }
        }

        public Autopurge(Builder builder) {
            this(builder, true);
        }

        /**
         * Unset fields take the schema defaults: purgeInterval 1 and snapRetainCount 15.
         */
        private Autopurge(Builder builder, boolean throwIfUninitialized) {
            if (throwIfUninitialized && ! builder.__uninitialized.isEmpty())
                throw new IllegalArgumentException("The following builder parameters for zookeeper-server.autopurge must be initialized: " + builder.__uninitialized);
            this.purgeInterval = builder.purgeInterval == null ? new IntegerNode(1) : new IntegerNode(builder.purgeInterval);
            this.snapRetainCount = builder.snapRetainCount == null ? new IntegerNode(15) : new IntegerNode(builder.snapRetainCount);
        }


        public int purgeInterval() {
            return purgeInterval.value();
        }

        public int snapRetainCount() {
            return snapRetainCount.value();
        }

        /**
         * Returns an empty set of changes because no autopurge field is flagged restart.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(Autopurge newC) {
            ChangesRequiringRestart changes = new ChangesRequiringRestart("autopurge");
            return changes;
        }

    }


    /**
     * Holds one entry of the server list: its id, hostname, three ports and two flags.
     */
    public static final class Server extends InnerNode {

        private final IntegerNode id;
        private final StringNode hostname;
        private final IntegerNode clientPort;
        private final IntegerNode quorumPort;
        private final IntegerNode electionPort;
        private final BooleanNode joining;
        private final BooleanNode retired;

        public static final class Builder implements ConfigBuilder {

            /**
             * The id and hostname have no schema defaults, so both start as required. Each is
             * cleared only by its own setter.
             */
            private Set<String> __uninitialized = new HashSet<>(List.of("id", "hostname"));
            private Integer id = null;
            private String hostname = null;
            private Integer clientPort = null;
            private Integer quorumPort = null;
            private Integer electionPort = null;
            private Boolean joining = null;
            private Boolean retired = null;

            public Builder() {
            }

            /**
             * Copies all seven values, so the copy counts id and hostname as set.
             */
            public Builder(Server config) {
                id(config.id());
                hostname(config.hostname());
                clientPort(config.clientPort());
                quorumPort(config.quorumPort());
                electionPort(config.electionPort());
                joining(config.joining());
                retired(config.retired());
            }

            /**
             * A field set in __superior wins, and an unset one keeps this builder's value. Setting
             * id or hostname this way also clears it from the required set.
             */
            private Builder override(Builder __superior) {
                if (__superior.id != null) id(__superior.id);
                if (__superior.hostname != null) hostname(__superior.hostname);
                if (__superior.clientPort != null) clientPort(__superior.clientPort);
                if (__superior.quorumPort != null) quorumPort(__superior.quorumPort);
                if (__superior.electionPort != null) electionPort(__superior.electionPort);
                if (__superior.joining != null) joining(__superior.joining);
                if (__superior.retired != null) retired(__superior.retired);
                return this;
            }

            public Builder id(int __value) {
                this.id = __value;
                this.__uninitialized.remove("id");
                return this;
            }

            private Builder id(String __value) {
                return id(Integer.valueOf(__value));
            }

            /**
             * Rejects null because null marks hostname as unset. A non-null value clears the
             * required entry.
             */
            public Builder hostname(String __value) {
                if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                this.hostname = __value;
                this.__uninitialized.remove("hostname");
                return this;
            }

            public Builder clientPort(int __value) {
                this.clientPort = __value;
                return this;
            }

            private Builder clientPort(String __value) {
                return clientPort(Integer.valueOf(__value));
            }

            public Builder quorumPort(int __value) {
                this.quorumPort = __value;
                return this;
            }

            private Builder quorumPort(String __value) {
                return quorumPort(Integer.valueOf(__value));
            }

            public Builder electionPort(int __value) {
                this.electionPort = __value;
                return this;
            }

            private Builder electionPort(String __value) {
                return electionPort(Integer.valueOf(__value));
            }

            public Builder joining(boolean __value) {
                this.joining = __value;
                return this;
            }

            private Builder joining(String __value) {
                return joining(Boolean.valueOf(__value));
            }

            public Builder retired(boolean __value) {
                this.retired = __value;
                return this;
            }

            private Builder retired(String __value) {
                return retired(Boolean.valueOf(__value));
            }

            public Server build() {
                return new Server(this);
            }
        }

        public Server(Builder builder) {
            this(builder, true);
        }

        /**
         * Throws with the list of missing names when the check is on and id or hostname is unset.
         */
        private Server(Builder builder, boolean throwIfUninitialized) {
            if (throwIfUninitialized && ! builder.__uninitialized.isEmpty())
                throw new IllegalArgumentException("The following builder parameters for zookeeper-server.server[] must be initialized: " + builder.__uninitialized);
            // A value-less node is built only if the required check was skipped.
            this.id = builder.id == null ? new IntegerNode() : new IntegerNode(builder.id);
            this.hostname = builder.hostname == null ? new StringNode() : new StringNode(builder.hostname);
            // The per-server ports default to 2181, 2182 and 2183 independently of the top-level
            // clientPort. Setting the top-level clientPort to 3000 leaves a server's clientPort at
            // 2181 unless it is set on that server's builder.
            this.clientPort = builder.clientPort == null ? new IntegerNode(2181) : new IntegerNode(builder.clientPort);
            this.quorumPort = builder.quorumPort == null ? new IntegerNode(2182) : new IntegerNode(builder.quorumPort);
            this.electionPort = builder.electionPort == null ? new IntegerNode(2183) : new IntegerNode(builder.electionPort);
            this.joining = builder.joining == null ? new BooleanNode(false) : new BooleanNode(builder.joining);
            this.retired = builder.retired == null ? new BooleanNode(false) : new BooleanNode(builder.retired);
        }


        public int id() {
            return id.value();
        }

        public String hostname() {
            return hostname.value();
        }

        public int clientPort() {
            return clientPort.value();
        }

        public int quorumPort() {
            return quorumPort.value();
        }

        public int electionPort() {
            return electionPort.value();
        }

        public boolean joining() {
            return joining.value();
        }

        public boolean retired() {
            return retired.value();
        }

        /**
         * Returns an empty set of changes because no server field is flagged restart.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(Server newC) {
            ChangesRequiringRestart changes = new ChangesRequiringRestart("server");
            return changes;
        }

        /**
         * Builds each builder in order through the checking constructor, so one incomplete entry
         * fails the whole list. An empty builder list gives an empty vector.
         */
        private static InnerNodeVector<Server> createVector(List<Builder> builders) {
            List<Server> elems = new ArrayList<>();
            for (Builder b : builders) {
                elems.add(new Server(b));
            }
            return new InnerNodeVector<>(elems);
        }

    }


}
