/*
 * Holds the configserver settings as an immutable ConfigInstance. A mutable Builder collects
 * optional values, and build() hands it to the constructor, which replaces each unset scalar with
 * its schema default and wraps every value in a typed node. Callers then read plain values through
 * accessors that unwrap those nodes. The nested Zookeeperserver and Zookeeper types and the two
 * EnumNode subclasses follow the same builder-then-construct pattern for the repeated
 * zookeeperserver entries, the zookeeper struct and the two enum settings. A Producer receives a
 * Builder through dispatchGetConfig and fills it before anything is built, and builders can be
 * seeded from an existing instance or merged through override.
 */
package com.yahoo.cloud.config;

import com.yahoo.config.BooleanNode;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigBuilder;
import com.yahoo.config.ConfigInstance;
import com.yahoo.config.EnumNode;
import com.yahoo.config.InnerNode;
import com.yahoo.config.InnerNodeVector;
import com.yahoo.config.IntegerNode;
import com.yahoo.config.LeafNodeVector;
import com.yahoo.config.LongNode;
import com.yahoo.config.StringNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The class and all of its value fields are final, so an instance never changes after
 * construction. To change one value, create a new builder from the instance, set that value and
 * build again, for example new Builder(existing).rpcport(19080).build(). The copying builder
 * carries every other setting over unchanged.
 */
public final class ConfigserverConfig extends ConfigInstance {

    /**
     * getDefMd5 on both the class and its Builder returns this constant, so a builder and the
     * instance it builds always report the same value.
     */
    public static final String CONFIG_DEF_MD5 = "b27e1ffbac85e20fbab121dd4dc071f5";

    /**
     * getDefName returns this value. The top-level constructor uses it as the prefix in its "must
     * be initialized" error message, and getChangesRequiringRestart passes it as the name of the
     * change set.
     */
    public static final String CONFIG_DEF_NAME = "configserver";

    public static final String CONFIG_DEF_NAMESPACE = "cloud.config";

    /**
     * Each entry is written as name, type and optional default, and the constructor's fallback
     * values mirror these entries. For example, "rpcport int default=19070" corresponds to new
     * IntegerNode(19070) when the builder leaves rpcport null. Entries marked [] are lists with no
     * default, so an unset list builds as empty. The zookeeperserver[].hostname entry has no
     * default, which is why Zookeeperserver.Builder starts with hostname marked as uninitialized.
     */
    public static final String[] CONFIG_DEF_SCHEMA = {
        "namespace=cloud.config",
        "rpcport int default=19070",
        "httpport int default=19071",
        "numRpcThreads int default=0",
        "zookeeperserver[].hostname string",
        "zookeeperserver[].port int default=2181",
        "zookeeper.barrierTimeout long default=360",
        "zookeeperLocalhostAffinity bool default=true",
        "sessionLifetime long default=3600",
        "barrierWaitForAllTimeout long default=5",
        "applicationLockTimeoutSeconds long default=60",
        "configModelPluginDir[] string",
        "configServerDBDir string default=\"var/db/vespa/config_server/serverdb/\"",
        "configDefinitionsDir string default=\"share/vespa/configdefinitions/\"",
        "fileReferencesDir string default=\"var/db/vespa/filedistribution/\"",
        "maxApplicationPackageSize long default=8589934592",
        "masterGeneration long default=0",
        "multitenant bool default=false",
        "numDelayedResponseThreads int default=1",
        "serverId string default=\"localhost\"",
        "hostedVespa bool default=false",
        "numParallelTenantLoaders int default=4",
        "numRedeploymentThreads int default=4",
        "applicationDirectory string default=\"conf/configserver-app\"",
        "cloud string default=\"default\"",
        "environment string default=\"prod\"",
        "region string default=\"default\"",
        "system string default=\"default\"",
        "availabilityZone[] string",
        "maxgetconfigclients int default=1000000",
        "maxoutputbuffersize int default=65536",
        "useVespaVersionInRequest bool default=true",
        "payloadCompressionType enum { UNCOMPRESSED, LZ4 } default=LZ4",
        "loadBalancerAddress string default=\"\"",
        "athenzDnsSuffix string default=\"\"",
        "ztsUrl string default=\"\"",
        "tenantSecretDomain string default=\"\"",
        "maintainerIntervalMinutes int default=30",
        "keepUnusedFileReferencesMinutes int default=300",
        "keepSessionsWithUnknownStatusHours int default=3",
        "maxDurationOfBootstrap long default=7200",
        "sleepTimeWhenRedeployingFails long default=15",
        "canReturnEmptySentinelConfig bool default=false",
        "serverNodeType enum {config, controller} default=config"
    };

    /**
     * <p>Default RPC port for config.</p>
     * <p>If not specified, used by client to know where to connect</p>
     *
     */
    private final IntegerNode rpcport;

    /**
     * The HTTP port for config.
     *
     */
    private final IntegerNode httpport;

    /**
     * Number of RPC threads for config server
     *
     */
    private final IntegerNode numRpcThreads;

    /**
     * The zookeeper server hostnames and ports
     *
     */
    private final InnerNodeVector<Zookeeperserver> zookeeperserver;

    /**
     * Config for zookeeper barrier
     */
    private final Zookeeper zookeeper;

    /**
     * If set to true, connect to zookeeper at the index of this Vespa node
     */
    private final BooleanNode zookeeperLocalhostAffinity;

    /**
     * <p>Session lifetime</p>
     * <p>Time from session is activated/put into prepare state, without being activated,</p>
     * <p>to becoming inactive.</p>
     *
     */
    private final LongNode sessionLifetime;

    /**
     * Timeout for waiting for all application hosts to reach a certain config generation to be activated
     *
     */
    private final LongNode barrierWaitForAllTimeout;

    /**
     * Timeout for acquiring the application lock, in seconds
     *
     */
    private final LongNode applicationLockTimeoutSeconds;

    /**
     * The directories containing model plugin bundles that can be loaded into the config server container at runtime
     *
     */
    private final LeafNodeVector<String, StringNode> configModelPluginDir;

    /**
     * config server data directory
     *
     */
    private final StringNode configServerDBDir;

    /**
     * directory with config definitions from sources
     *
     */
    private final StringNode configDefinitionsDir;

    /**
     * The directory where the file distribution files will be stored
     *
     */
    private final StringNode fileReferencesDir;

    /**
     * Max allowed size of application package in bytes, default 8G
     *
     */
    private final LongNode maxApplicationPackageSize;

    /**
     * Generation to use for this config server.
     *
     */
    private final LongNode masterGeneration;

    /**
     * Multiple application support to be turned on.
     *
     */
    private final BooleanNode multitenant;

    /**
     * Number of threads to use for delayed responses
     *
     */
    private final IntegerNode numDelayedResponseThreads;

    /**
     * Server id
     *
     */
    private final StringNode serverId;

    /**
     * Turns on features only present in hosted Vespa
     *
     */
    private final BooleanNode hostedVespa;

    /**
     * Number of parallel tenant loaders
     *
     */
    private final IntegerNode numParallelTenantLoaders;

    /**
     * Number of redeployment threads
     *
     */
    private final IntegerNode numRedeploymentThreads;

    /**
     * path to application directory
     *
     */
    private final StringNode applicationDirectory;

    /**
     * Cloud name
     *
     */
    private final StringNode cloud;

    /**
     * Environment name
     *
     */
    private final StringNode environment;

    /**
     * Region of configserver
     *
     */
    private final StringNode region;

    /**
     * System of configserver
     *
     */
    private final StringNode system;

    /**
     * Availability zones for configserver
     *
     */
    private final LeafNodeVector<String, StringNode> availabilityZone;

    /**
     * Maximum number of get config calls to allow per tick, discarding config requests if above.
     *
     */
    private final IntegerNode maxgetconfigclients;

    /**
     * Maximum buffer size when writing config responses
     *
     */
    private final IntegerNode maxoutputbuffersize;

    /**
     * Whether to send the current Vespa version in every request sent to another config server
     *
     */
    private final BooleanNode useVespaVersionInRequest;

    /**
     * Use given compression for the payload in response
     *
     */
    private final PayloadCompressionType payloadCompressionType;

    /**
     * Address for load balancer
     *
     */
    private final StringNode loadBalancerAddress;

    /**
     * Suffix for Athenz instances hosted in this cloud environment
     *
     */
    private final StringNode athenzDnsSuffix;

    /**
     * URL for Athenz ZTS instance hosted in this cloud environment
     *
     */
    private final StringNode ztsUrl;

    /**
     * Athenz domain used for tenant secrets
     *
     */
    private final StringNode tenantSecretDomain;

    /**
     * <p>Interval at which maintenance tasks are run</p>
     * <p>This value should be set to a fraction of all other intervals; so that
     * interdependent tasks have a chance to converge. For instance, it makes sense
     * to set it to half the value of keep…Hours, so that entries can be safely removed
     * after two iterations without any process being able to access them.</p>
     *
     */
    private final IntegerNode maintainerIntervalMinutes;

    /**
     * Interval for keeping unused file references on disk before deleting
     *
     */
    private final IntegerNode keepUnusedFileReferencesMinutes;

    /**
     * Keep sessions with unknown status (e.g. local ZK session missing) until this time before trying to delete them
     *
     */
    private final IntegerNode keepSessionsWithUnknownStatusHours;

    /**
     * Max time for bootstrapping from previous session in the event of config server restarts during bootstrap/reindexing
     *
     */
    private final LongNode maxDurationOfBootstrap;

    /**
     * Time to wait before making another attempt to redeploy when unable to
     *
     */
    private final LongNode sleepTimeWhenRedeployingFails;

    /**
     * Whether this version of the config server can return an empty sentinel 'I don't know' config set.
     *
     */
    private final BooleanNode canReturnEmptySentinelConfig;

    /**
     * Roles for this config server
     *
     */
    private final ServerNodeType serverNodeType;

    /**
     * Implemented by components that supply this config. dispatchGetConfig calls getConfig with a
     * builder, and the implementation fills that builder by calling its public setters before
     * build runs.
     */
    public interface Producer extends ConfigInstance.Producer {
        void getConfig(Builder builder);
    }

    /**
     * These are static so the schema identity can be read without an instance. The Builder's final
     * instance methods delegate to them.
     */
    public static String getDefMd5() { return CONFIG_DEF_MD5; }

    public static String getDefName() { return CONFIG_DEF_NAME; }

    public static String getDefNamespace() { return CONFIG_DEF_NAMESPACE; }

    /**
     * Every scalar starts as null, meaning "not set". Only the constructor turns null into the
     * schema default, so a builder can tell a value explicitly set to its default apart from one
     * never set; override depends on that difference. Every setter returns this so calls can be
     * chained.
     */
    public static final class Builder implements ConfigInstance.Builder {

        /**
         * Holds the names of required parameters that are still unset. No setter in this builder
         * adds to or removes from it, so it stays empty and the top-level constructor check cannot
         * fail because of it. The one required value, hostname, is tracked in
         * Zookeeperserver.Builder.
         */
        private Set<String> __uninitialized = new HashSet<>();
        private Integer rpcport = null;
        private Integer httpport = null;
        private Integer numRpcThreads = null;
        /**
         * This list is public and mutable, so callers may also add entry builders to it directly.
         * At build time each entry becomes one Zookeeperserver, in list order.
         */
        public List<Zookeeperserver.Builder> zookeeperserver = new ArrayList<>();
        /**
         * Starts as a fresh builder rather than null, so build always has a Zookeeper to
         * construct. When nothing sets barrierTimeout, it falls back to 360.
         */
        public Zookeeper.Builder zookeeper = new Zookeeper.Builder();
        /**
         * Boxed Boolean, so null can stand for "unset" and the constructor can substitute the
         * default true.
         */
        private Boolean zookeeperLocalhostAffinity = null;
        private Long sessionLifetime = null;
        private Long barrierWaitForAllTimeout = null;
        private Long applicationLockTimeoutSeconds = null;
        /**
         * Public list of plugin directories. The schema gives it no default, so an empty list
         * builds into an empty vector.
         */
        public List<String> configModelPluginDir = new ArrayList<>();
        private String configServerDBDir = null;
        private String configDefinitionsDir = null;
        private String fileReferencesDir = null;
        private Long maxApplicationPackageSize = null;
        private Long masterGeneration = null;
        private Boolean multitenant = null;
        private Integer numDelayedResponseThreads = null;
        private String serverId = null;
        private Boolean hostedVespa = null;
        private Integer numParallelTenantLoaders = null;
        private Integer numRedeploymentThreads = null;
        private String applicationDirectory = null;
        private String cloud = null;
        private String environment = null;
        private String region = null;
        private String system = null;
        /**
         * Public list with the same append-only behaviour as configModelPluginDir. It stays empty
         * unless a setter or a caller adds to it.
         */
        public List<String> availabilityZone = new ArrayList<>();
        private Integer maxgetconfigclients = null;
        private Integer maxoutputbuffersize = null;
        private Boolean useVespaVersionInRequest = null;
        /**
         * Holds the enum constant rather than the node. The constructor wraps it in
         * PayloadCompressionType and uses LZ4 when it is null.
         */
        private PayloadCompressionType.Enum payloadCompressionType = null;
        private String loadBalancerAddress = null;
        private String athenzDnsSuffix = null;
        private String ztsUrl = null;
        private String tenantSecretDomain = null;
        private Integer maintainerIntervalMinutes = null;
        private Integer keepUnusedFileReferencesMinutes = null;
        private Integer keepSessionsWithUnknownStatusHours = null;
        private Long maxDurationOfBootstrap = null;
        private Long sleepTimeWhenRedeployingFails = null;
        private Boolean canReturnEmptySentinelConfig = null;
        /**
         * Like payloadCompressionType, this holds the bare constant. When it is null, the
         * constructor falls back to ServerNodeType.config.
         */
        private ServerNodeType.Enum serverNodeType = null;

        public Builder() {}
        /**
         * Copies every value from an existing instance. Even values the instance got from defaults
         * become non-null here. So if this builder is later passed as the superior to override, it
         * replaces every scalar in the target, not only the ones originally set.
         */
        public Builder(ConfigserverConfig config) {
            rpcport(config.rpcport());
            httpport(config.httpport());
            numRpcThreads(config.numRpcThreads());
            // Appends to the list instead of replacing it, which relies on the field initializer
            // having just created an empty list. Each entry gets its own Zookeeperserver.Builder
            // seeded from that entry.
            for (Zookeeperserver z : config.zookeeperserver())
                zookeeperserver(new Zookeeperserver.Builder(z));
            // Wraps a copy of the instance's zookeeper struct in a new nested builder, so
            // barrierTimeout also becomes explicitly set.
            zookeeper(new Zookeeper.Builder(config.zookeeper()));
            zookeeperLocalhostAffinity(config.zookeeperLocalhostAffinity());
            sessionLifetime(config.sessionLifetime());
            barrierWaitForAllTimeout(config.barrierWaitForAllTimeout());
            applicationLockTimeoutSeconds(config.applicationLockTimeoutSeconds());
            // Uses the Collection overload, which appends all directories in their original order.
            // The same applies to availabilityZone further down.
            configModelPluginDir(config.configModelPluginDir());
            configServerDBDir(config.configServerDBDir());
            configDefinitionsDir(config.configDefinitionsDir());
            fileReferencesDir(config.fileReferencesDir());
            maxApplicationPackageSize(config.maxApplicationPackageSize());
            masterGeneration(config.masterGeneration());
            multitenant(config.multitenant());
            numDelayedResponseThreads(config.numDelayedResponseThreads());
            serverId(config.serverId());
            hostedVespa(config.hostedVespa());
            numParallelTenantLoaders(config.numParallelTenantLoaders());
            numRedeploymentThreads(config.numRedeploymentThreads());
            applicationDirectory(config.applicationDirectory());
            cloud(config.cloud());
            environment(config.environment());
            region(config.region());
            system(config.system());
            availabilityZone(config.availabilityZone());
            maxgetconfigclients(config.maxgetconfigclients());
            maxoutputbuffersize(config.maxoutputbuffersize());
            useVespaVersionInRequest(config.useVespaVersionInRequest());
            payloadCompressionType(config.payloadCompressionType());
            loadBalancerAddress(config.loadBalancerAddress());
            athenzDnsSuffix(config.athenzDnsSuffix());
            ztsUrl(config.ztsUrl());
            tenantSecretDomain(config.tenantSecretDomain());
            maintainerIntervalMinutes(config.maintainerIntervalMinutes());
            keepUnusedFileReferencesMinutes(config.keepUnusedFileReferencesMinutes());
            keepSessionsWithUnknownStatusHours(config.keepSessionsWithUnknownStatusHours());
            maxDurationOfBootstrap(config.maxDurationOfBootstrap());
            sleepTimeWhenRedeployingFails(config.sleepTimeWhenRedeployingFails());
            canReturnEmptySentinelConfig(config.canReturnEmptySentinelConfig());
            serverNodeType(config.serverNodeType());
        }

        /**
         * Merges a second builder into this one and returns this. Each scalar that the superior
         * has set (non-null) replaces this builder's value, and unset ones leave it alone. Lists
         * are appended rather than replaced: with this plugin list [a] and a superior list [b],
         * the result is [a, b]. An empty superior list changes nothing. The zookeeper struct is
         * merged field by field through its own override.
         */
        private Builder override(Builder __superior) {
            if (__superior.rpcport != null)
                rpcport(__superior.rpcport);
            if (__superior.httpport != null)
                httpport(__superior.httpport);
            if (__superior.numRpcThreads != null)
                numRpcThreads(__superior.numRpcThreads);
            // addAll copies references, so the superior's zookeeperserver builders become shared
            // between the two lists. Changing one of them after the merge affects what either
            // builder produces.
            if ( ! __superior.zookeeperserver.isEmpty())
                zookeeperserver.addAll(__superior.zookeeperserver);
            // The nested override changes this.zookeeper in place and returns it, so the
            // reassignment keeps the same builder object. barrierTimeout comes from the superior
            // only when it is set there.
            zookeeper(zookeeper.override(__superior.zookeeper));
            if (__superior.zookeeperLocalhostAffinity != null)
                zookeeperLocalhostAffinity(__superior.zookeeperLocalhostAffinity);
            if (__superior.sessionLifetime != null)
                sessionLifetime(__superior.sessionLifetime);
            if (__superior.barrierWaitForAllTimeout != null)
                barrierWaitForAllTimeout(__superior.barrierWaitForAllTimeout);
            if (__superior.applicationLockTimeoutSeconds != null)
                applicationLockTimeoutSeconds(__superior.applicationLockTimeoutSeconds);
            if ( ! __superior.configModelPluginDir.isEmpty())
                configModelPluginDir.addAll(__superior.configModelPluginDir);
            if (__superior.configServerDBDir != null)
                configServerDBDir(__superior.configServerDBDir);
            if (__superior.configDefinitionsDir != null)
                configDefinitionsDir(__superior.configDefinitionsDir);
            if (__superior.fileReferencesDir != null)
                fileReferencesDir(__superior.fileReferencesDir);
            if (__superior.maxApplicationPackageSize != null)
                maxApplicationPackageSize(__superior.maxApplicationPackageSize);
            if (__superior.masterGeneration != null)
                masterGeneration(__superior.masterGeneration);
            if (__superior.multitenant != null)
                multitenant(__superior.multitenant);
            if (__superior.numDelayedResponseThreads != null)
                numDelayedResponseThreads(__superior.numDelayedResponseThreads);
            if (__superior.serverId != null)
                serverId(__superior.serverId);
            if (__superior.hostedVespa != null)
                hostedVespa(__superior.hostedVespa);
            if (__superior.numParallelTenantLoaders != null)
                numParallelTenantLoaders(__superior.numParallelTenantLoaders);
            if (__superior.numRedeploymentThreads != null)
                numRedeploymentThreads(__superior.numRedeploymentThreads);
            if (__superior.applicationDirectory != null)
                applicationDirectory(__superior.applicationDirectory);
            if (__superior.cloud != null)
                cloud(__superior.cloud);
            if (__superior.environment != null)
                environment(__superior.environment);
            if (__superior.region != null)
                region(__superior.region);
            if (__superior.system != null)
                system(__superior.system);
            if ( ! __superior.availabilityZone.isEmpty())
                availabilityZone.addAll(__superior.availabilityZone);
            if (__superior.maxgetconfigclients != null)
                maxgetconfigclients(__superior.maxgetconfigclients);
            if (__superior.maxoutputbuffersize != null)
                maxoutputbuffersize(__superior.maxoutputbuffersize);
            if (__superior.useVespaVersionInRequest != null)
                useVespaVersionInRequest(__superior.useVespaVersionInRequest);
            if (__superior.payloadCompressionType != null)
                payloadCompressionType(__superior.payloadCompressionType);
            if (__superior.loadBalancerAddress != null)
                loadBalancerAddress(__superior.loadBalancerAddress);
            if (__superior.athenzDnsSuffix != null)
                athenzDnsSuffix(__superior.athenzDnsSuffix);
            if (__superior.ztsUrl != null)
                ztsUrl(__superior.ztsUrl);
            if (__superior.tenantSecretDomain != null)
                tenantSecretDomain(__superior.tenantSecretDomain);
            if (__superior.maintainerIntervalMinutes != null)
                maintainerIntervalMinutes(__superior.maintainerIntervalMinutes);
            if (__superior.keepUnusedFileReferencesMinutes != null)
                keepUnusedFileReferencesMinutes(__superior.keepUnusedFileReferencesMinutes);
            if (__superior.keepSessionsWithUnknownStatusHours != null)
                keepSessionsWithUnknownStatusHours(__superior.keepSessionsWithUnknownStatusHours);
            if (__superior.maxDurationOfBootstrap != null)
                maxDurationOfBootstrap(__superior.maxDurationOfBootstrap);
            if (__superior.sleepTimeWhenRedeployingFails != null)
                sleepTimeWhenRedeployingFails(__superior.sleepTimeWhenRedeployingFails);
            if (__superior.canReturnEmptySentinelConfig != null)
                canReturnEmptySentinelConfig(__superior.canReturnEmptySentinelConfig);
            if (__superior.serverNodeType != null)
                serverNodeType(__superior.serverNodeType);
            return this;
        }

        /**
         * Stores a boxed value, so after this call rpcport is no longer null and build uses it
         * instead of 19070. No range check is made here, so any int is accepted, including 0 or
         * negative values.
         */
        public Builder rpcport(int __value) {
            rpcport = __value;
            return this;
        }

        /**
         * The String overloads are private. They parse with Integer.valueOf, which throws
         * NumberFormatException for text such as "abc" or for a number outside the int range.
         */
        private Builder rpcport(String __value) { return rpcport(Integer.valueOf(__value)); }

        public Builder httpport(int __value) {
            httpport = __value;
            return this;
        }

        private Builder httpport(String __value) { return httpport(Integer.valueOf(__value)); }

        public Builder numRpcThreads(int __value) {
            numRpcThreads = __value;
            return this;
        }

        private Builder numRpcThreads(String __value) { return numRpcThreads(Integer.valueOf(__value)); }

        /**
         * Appends one entry and keeps that same builder object. Editing it afterwards still
         * changes what build produces.
         */
        public Builder zookeeperserver(Zookeeperserver.Builder __builder) {
            zookeeperserver.add(__builder);
            return this;
        }

        /**
         * Creates a fresh entry builder, lets the consumer fill it, then appends it, for example
         * b.zookeeperserver(z -> z.hostname("zk1").port(2182)). If the consumer throws, nothing is
         * appended.
         */
        public Builder zookeeperserver(Consumer<Zookeeperserver.Builder> __func) {
            Zookeeperserver.Builder __inner = new Zookeeperserver.Builder();
            __func.accept(__inner);
            zookeeperserver.add(__inner);
            return this;
        }

        /**
         * Replaces the list field with the caller's own list object instead of copying it. Later
         * additions through the other overloads therefore go into that caller's list.
         */
        public Builder zookeeperserver(List<Zookeeperserver.Builder> __builders) {
            zookeeperserver = __builders;
            return this;
        }

        /**
         * Replaces the whole zookeeper builder, which discards any barrierTimeout set on the
         * previous one.
         */
        public Builder zookeeper(Zookeeper.Builder __builder) {
            zookeeper = __builder;
            return this;
        }

        /**
         * Works like the list consumer overload, but the new builder replaces the current one
         * instead of merging into it. A consumer that sets nothing therefore returns
         * barrierTimeout to unset, which gives 360 at build.
         */
        public Builder zookeeper(Consumer<Zookeeper.Builder> __func) {
            Zookeeper.Builder __inner = new Zookeeper.Builder();
            __func.accept(__inner);
            zookeeper = __inner;
            return this;
        }

        public Builder zookeeperLocalhostAffinity(boolean __value) {
            zookeeperLocalhostAffinity = __value;
            return this;
        }

        /**
         * Boolean.valueOf returns true only for "true" in any letter case. Any other text,
         * including "yes" or "1", gives false rather than an error.
         */
        private Builder zookeeperLocalhostAffinity(String __value) {
            return zookeeperLocalhostAffinity(Boolean.valueOf(__value));
        }

        public Builder sessionLifetime(long __value) {
            sessionLifetime = __value;
            return this;
        }

        /**
         * Parses with Long.valueOf, which throws NumberFormatException for text that is not a
         * valid long. The other long-valued String overloads behave the same way.
         */
        private Builder sessionLifetime(String __value) { return sessionLifetime(Long.valueOf(__value)); }

        public Builder barrierWaitForAllTimeout(long __value) {
            barrierWaitForAllTimeout = __value;
            return this;
        }

        private Builder barrierWaitForAllTimeout(String __value) {
            return barrierWaitForAllTimeout(Long.valueOf(__value));
        }

        public Builder applicationLockTimeoutSeconds(long __value) {
            applicationLockTimeoutSeconds = __value;
            return this;
        }

        private Builder applicationLockTimeoutSeconds(String __value) {
            return applicationLockTimeoutSeconds(Long.valueOf(__value));
        }

        /**
         * Appends one directory. Unlike the single-valued string setters, it does not check for
         * null.
         */
        public Builder configModelPluginDir(String __value) {
            configModelPluginDir.add(__value);
            return this;
        }

        /**
         * Appends rather than replaces, so calling it twice with [a] gives [a, a]. Duplicates are
         * kept.
         */
        public Builder configModelPluginDir(Collection<String> __values) {
            configModelPluginDir.addAll(__values);
            return this;
        }

        /**
         * Null is rejected with IllegalArgumentException because null in the builder means
         * "unset". To get the default "var/db/vespa/config_server/serverdb/", simply do not call
         * this setter.
         */
        public Builder configServerDBDir(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            configServerDBDir = __value;
            return this;
        }

        public Builder configDefinitionsDir(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            configDefinitionsDir = __value;
            return this;
        }

        public Builder fileReferencesDir(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            fileReferencesDir = __value;
            return this;
        }

        /**
         * Taking a long is needed here, because the default 8589934592 is larger than the int
         * maximum 2147483647. No lower or upper bound is enforced.
         */
        public Builder maxApplicationPackageSize(long __value) {
            maxApplicationPackageSize = __value;
            return this;
        }

        private Builder maxApplicationPackageSize(String __value) {
            return maxApplicationPackageSize(Long.valueOf(__value));
        }

        /**
         * Stored without validation. If it is left unset, the built value is 0.
         */
        public Builder masterGeneration(long __value) {
            masterGeneration = __value;
            return this;
        }

        private Builder masterGeneration(String __value) { return masterGeneration(Long.valueOf(__value)); }

        public Builder multitenant(boolean __value) {
            multitenant = __value;
            return this;
        }

        private Builder multitenant(String __value) { return multitenant(Boolean.valueOf(__value)); }

        public Builder numDelayedResponseThreads(int __value) {
            numDelayedResponseThreads = __value;
            return this;
        }

        private Builder numDelayedResponseThreads(String __value) {
            return numDelayedResponseThreads(Integer.valueOf(__value));
        }

        /**
         * The same null rule as the other string setters applies. When this setter is not called,
         * the built value is "localhost".
         */
        public Builder serverId(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            serverId = __value;
            return this;
        }

        public Builder hostedVespa(boolean __value) {
            hostedVespa = __value;
            return this;
        }

        private Builder hostedVespa(String __value) { return hostedVespa(Boolean.valueOf(__value)); }

        /**
         * Stored without a check for zero or negative values. The default is 4, the same as
         * numRedeploymentThreads.
         */
        public Builder numParallelTenantLoaders(int __value) {
            numParallelTenantLoaders = __value;
            return this;
        }

        private Builder numParallelTenantLoaders(String __value) {
            return numParallelTenantLoaders(Integer.valueOf(__value));
        }

        public Builder numRedeploymentThreads(int __value) {
            numRedeploymentThreads = __value;
            return this;
        }

        private Builder numRedeploymentThreads(String __value) {
            return numRedeploymentThreads(Integer.valueOf(__value));
        }

        public Builder applicationDirectory(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            applicationDirectory = __value;
            return this;
        }

        /**
         * cloud, environment, region and system all reject null the same way. When unset, they
         * build as "default", "prod", "default" and "default" respectively.
         */
        public Builder cloud(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            cloud = __value;
            return this;
        }

        public Builder environment(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            environment = __value;
            return this;
        }

        public Builder region(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            region = __value;
            return this;
        }

        public Builder system(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            system = __value;
            return this;
        }

        /**
         * Appends a single zone. Calls accumulate, and there is no way to remove a zone other than
         * editing the public list.
         */
        public Builder availabilityZone(String __value) {
            availabilityZone.add(__value);
            return this;
        }

        public Builder availabilityZone(Collection<String> __values) {
            availabilityZone.addAll(__values);
            return this;
        }

        public Builder maxgetconfigclients(int __value) {
            maxgetconfigclients = __value;
            return this;
        }

        private Builder maxgetconfigclients(String __value) {
            return maxgetconfigclients(Integer.valueOf(__value));
        }

        public Builder maxoutputbuffersize(int __value) {
            maxoutputbuffersize = __value;
            return this;
        }

        private Builder maxoutputbuffersize(String __value) {
            return maxoutputbuffersize(Integer.valueOf(__value));
        }

        public Builder useVespaVersionInRequest(boolean __value) {
            useVespaVersionInRequest = __value;
            return this;
        }

        private Builder useVespaVersionInRequest(String __value) {
            return useVespaVersionInRequest(Boolean.valueOf(__value));
        }

        /**
         * Rejects null so that null keeps meaning "unset", which falls back to LZ4 at build time.
         */
        public Builder payloadCompressionType(PayloadCompressionType.Enum __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            payloadCompressionType = __value;
            return this;
        }

        /**
         * Enum.valueOf needs the exact constant name, "UNCOMPRESSED" or "LZ4". A case-variant such
         * as "lz4" throws IllegalArgumentException.
         */
        private Builder payloadCompressionType(String __value) {
            return payloadCompressionType(PayloadCompressionType.Enum.valueOf(__value));
        }

        public Builder loadBalancerAddress(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            loadBalancerAddress = __value;
            return this;
        }

        public Builder athenzDnsSuffix(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            athenzDnsSuffix = __value;
            return this;
        }

        public Builder ztsUrl(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            ztsUrl = __value;
            return this;
        }

        public Builder tenantSecretDomain(String __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            tenantSecretDomain = __value;
            return this;
        }

        /**
         * With the defaults, 30 minutes here and 3 hours (180 minutes) for
         * keepSessionsWithUnknownStatusHours, six maintainer runs fit into the keep period.
         * Nothing in this class checks how the two values relate.
         */
        public Builder maintainerIntervalMinutes(int __value) {
            maintainerIntervalMinutes = __value;
            return this;
        }

        private Builder maintainerIntervalMinutes(String __value) {
            return maintainerIntervalMinutes(Integer.valueOf(__value));
        }

        /**
         * The default of 300 minutes equals ten default maintainer intervals of 30 minutes. Any
         * int is accepted.
         */
        public Builder keepUnusedFileReferencesMinutes(int __value) {
            keepUnusedFileReferencesMinutes = __value;
            return this;
        }

        private Builder keepUnusedFileReferencesMinutes(String __value) {
            return keepUnusedFileReferencesMinutes(Integer.valueOf(__value));
        }

        public Builder keepSessionsWithUnknownStatusHours(int __value) {
            keepSessionsWithUnknownStatusHours = __value;
            return this;
        }

        private Builder keepSessionsWithUnknownStatusHours(String __value) {
            return keepSessionsWithUnknownStatusHours(Integer.valueOf(__value));
        }

        /**
         * Accepts any long. When unset, it builds as 7200; sleepTimeWhenRedeployingFails builds as
         * 15.
         */
        public Builder maxDurationOfBootstrap(long __value) {
            maxDurationOfBootstrap = __value;
            return this;
        }

        private Builder maxDurationOfBootstrap(String __value) {
            return maxDurationOfBootstrap(Long.valueOf(__value));
        }

        public Builder sleepTimeWhenRedeployingFails(long __value) {
            sleepTimeWhenRedeployingFails = __value;
            return this;
        }

        private Builder sleepTimeWhenRedeployingFails(String __value) {
            return sleepTimeWhenRedeployingFails(Long.valueOf(__value));
        }

        public Builder canReturnEmptySentinelConfig(boolean __value) {
            canReturnEmptySentinelConfig = __value;
            return this;
        }

        private Builder canReturnEmptySentinelConfig(String __value) {
            return canReturnEmptySentinelConfig(Boolean.valueOf(__value));
        }

        /**
         * Rejects null so that an unset value falls back to ServerNodeType.config at build time.
         */
        public Builder serverNodeType(ServerNodeType.Enum __value) {
            if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
            serverNodeType = __value;
            return this;
        }

        /**
         * The constant names are lower case here, "config" and "controller". "Config" throws
         * IllegalArgumentException from Enum.valueOf.
         */
        private Builder serverNodeType(String __value) { return serverNodeType(ServerNodeType.Enum.valueOf(__value)); }

        /**
         * Kept only in the builder. The ConfigserverConfig constructor never reads it, so it does
         * not become part of the built instance.
         */
        private boolean _applyOnRestart = false;
        /**
         * Lets a generic producer fill this builder. If the producer implements
         * ConfigserverConfig.Producer, this calls getConfig(this) and returns true. Otherwise it
         * leaves the builder untouched and returns false, so the caller can tell that this
         * producer does not supply this config.
         */
        public final boolean dispatchGetConfig(ConfigInstance.Producer __producer) {
            if (__producer instanceof ConfigserverConfig.Producer) {
                ((ConfigserverConfig.Producer)__producer).getConfig(this);
                return true;
            }
            return false;
        }

        /**
         * These instance methods delegate to the static ones, so a builder reports the same name,
         * namespace and MD5 as the class.
         */
        public final String getDefMd5() { return ConfigserverConfig.getDefMd5(); }

        public final String getDefName() { return ConfigserverConfig.getDefName(); }

        public final String getDefNamespace() { return ConfigserverConfig.getDefNamespace(); }

        public final boolean getApplyOnRestart() { return _applyOnRestart; }

        public final void setApplyOnRestart(boolean applyOnRestart) { _applyOnRestart = applyOnRestart; }

        /**
         * Goes through the checking public constructor. It throws IllegalArgumentException if any
         * zookeeperserver entry lacks a hostname.
         */
        public ConfigserverConfig build() { return new ConfigserverConfig(this); }
    }

    /**
     * The public entry point always checks for uninitialized parameters. The private two-argument
     * form can switch the top-level check off and passes the same flag on to the nested Zookeeper.
     */
    public ConfigserverConfig(Builder __builder) {
        this(__builder, true);
    }

    private ConfigserverConfig(Builder __builder, boolean __throwIfUninitialized) {

        // Runs before any field is assigned, so a failing builder never yields a partly built
        // object. The message lists the names that are missing.
        if (__throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
            throw new IllegalArgumentException("The following builder parameters for " + getDefName() + " must be initialized: " + __builder.__uninitialized);
        }

        // Every scalar below follows the same pattern: null in the builder gets the schema
        // default, and any other value is wrapped as given. For example, an untouched builder
        // gives 19070, while rpcport(19080) gives 19080.
        rpcport = __builder.rpcport == null ? new IntegerNode(19070) : new IntegerNode(__builder.rpcport);
        httpport = __builder.httpport == null ? new IntegerNode(19071) : new IntegerNode(__builder.httpport);
        numRpcThreads = __builder.numRpcThreads == null ? new IntegerNode(0) : new IntegerNode(__builder.numRpcThreads);
        // Builds each entry with the checking Zookeeperserver constructor whatever
        // __throwIfUninitialized says. An entry without a hostname therefore throws here.
        zookeeperserver =  Zookeeperserver.createVector(__builder.zookeeperserver);
        // Passes the same flag down. The struct has no required fields, so only its default
        // barrierTimeout of 360 can be affected when the builder leaves it unset.
        zookeeper = new Zookeeper(__builder.zookeeper, __throwIfUninitialized);
        zookeeperLocalhostAffinity = __builder.zookeeperLocalhostAffinity == null ? new BooleanNode(true) : new BooleanNode(__builder.zookeeperLocalhostAffinity);
        sessionLifetime = __builder.sessionLifetime == null ? new LongNode(3600) : new LongNode(__builder.sessionLifetime);
        barrierWaitForAllTimeout = __builder.barrierWaitForAllTimeout == null ? new LongNode(5) : new LongNode(__builder.barrierWaitForAllTimeout);
        applicationLockTimeoutSeconds = __builder.applicationLockTimeoutSeconds == null ? new LongNode(60) : new LongNode(__builder.applicationLockTimeoutSeconds);
        // List fields are always built, even when the builder list is empty; an empty builder list
        // gives an empty list here. availabilityZone is handled the same way.
        configModelPluginDir = new LeafNodeVector<String,StringNode>(__builder.configModelPluginDir, new StringNode());
        configServerDBDir = __builder.configServerDBDir == null ? new StringNode("var/db/vespa/config_server/serverdb/") : new StringNode(__builder.configServerDBDir);
        configDefinitionsDir = __builder.configDefinitionsDir == null ? new StringNode("share/vespa/configdefinitions/") : new StringNode(__builder.configDefinitionsDir);
        fileReferencesDir = __builder.fileReferencesDir == null ? new StringNode("var/db/vespa/filedistribution/") : new StringNode(__builder.fileReferencesDir);
        // 8589934592 equals 8 × 1024 × 1024 × 1024. The L suffix is needed because the literal
        // exceeds the int range.
        maxApplicationPackageSize = __builder.maxApplicationPackageSize == null ? new LongNode(8589934592L) : new LongNode(__builder.maxApplicationPackageSize);
        masterGeneration = __builder.masterGeneration == null ? new LongNode(0) : new LongNode(__builder.masterGeneration);
        multitenant = __builder.multitenant == null ? new BooleanNode(false) : new BooleanNode(__builder.multitenant);
        numDelayedResponseThreads = __builder.numDelayedResponseThreads == null ? new IntegerNode(1) : new IntegerNode(__builder.numDelayedResponseThreads);
        serverId = __builder.serverId == null ? new StringNode("localhost") : new StringNode(__builder.serverId);
        hostedVespa = __builder.hostedVespa == null ? new BooleanNode(false) : new BooleanNode(__builder.hostedVespa);
        numParallelTenantLoaders = __builder.numParallelTenantLoaders == null ? new IntegerNode(4) : new IntegerNode(__builder.numParallelTenantLoaders);
        numRedeploymentThreads = __builder.numRedeploymentThreads == null ? new IntegerNode(4) : new IntegerNode(__builder.numRedeploymentThreads);
        applicationDirectory = __builder.applicationDirectory == null ? new StringNode("conf/configserver-app") : new StringNode(__builder.applicationDirectory);
        cloud = __builder.cloud == null ? new StringNode("default") : new StringNode(__builder.cloud);
        environment = __builder.environment == null ? new StringNode("prod") : new StringNode(__builder.environment);
        region = __builder.region == null ? new StringNode("default") : new StringNode(__builder.region);
        system = __builder.system == null ? new StringNode("default") : new StringNode(__builder.system);
        availabilityZone = new LeafNodeVector<String,StringNode>(__builder.availabilityZone, new StringNode());
        maxgetconfigclients = __builder.maxgetconfigclients == null ? new IntegerNode(1000000) : new IntegerNode(__builder.maxgetconfigclients);
        maxoutputbuffersize = __builder.maxoutputbuffersize == null ? new IntegerNode(65536) : new IntegerNode(__builder.maxoutputbuffersize);
        useVespaVersionInRequest = __builder.useVespaVersionInRequest == null ? new BooleanNode(true) : new BooleanNode(__builder.useVespaVersionInRequest);
        // Wraps the constant in a new node. Because both branches pass a non-null Enum, the node's
        // base constructor is told that a value is present.
        payloadCompressionType = __builder.payloadCompressionType == null ? new PayloadCompressionType(PayloadCompressionType.LZ4) : new PayloadCompressionType(__builder.payloadCompressionType);
        loadBalancerAddress = __builder.loadBalancerAddress == null ? new StringNode("") : new StringNode(__builder.loadBalancerAddress);
        athenzDnsSuffix = __builder.athenzDnsSuffix == null ? new StringNode("") : new StringNode(__builder.athenzDnsSuffix);
        ztsUrl = __builder.ztsUrl == null ? new StringNode("") : new StringNode(__builder.ztsUrl);
        tenantSecretDomain = __builder.tenantSecretDomain == null ? new StringNode("") : new StringNode(__builder.tenantSecretDomain);
        // The fallbacks here (30, 300 and 3) are the schema defaults. Their units come from the
        // field names: minutes, minutes and hours.
        maintainerIntervalMinutes = __builder.maintainerIntervalMinutes == null ? new IntegerNode(30) : new IntegerNode(__builder.maintainerIntervalMinutes);
        keepUnusedFileReferencesMinutes = __builder.keepUnusedFileReferencesMinutes == null ? new IntegerNode(300) : new IntegerNode(__builder.keepUnusedFileReferencesMinutes);
        keepSessionsWithUnknownStatusHours = __builder.keepSessionsWithUnknownStatusHours == null ? new IntegerNode(3) : new IntegerNode(__builder.keepSessionsWithUnknownStatusHours);
        maxDurationOfBootstrap = __builder.maxDurationOfBootstrap == null ? new LongNode(7200) : new LongNode(__builder.maxDurationOfBootstrap);
        sleepTimeWhenRedeployingFails = __builder.sleepTimeWhenRedeployingFails == null ? new LongNode(15) : new LongNode(__builder.sleepTimeWhenRedeployingFails);
        canReturnEmptySentinelConfig = __builder.canReturnEmptySentinelConfig == null ? new BooleanNode(false) : new BooleanNode(__builder.canReturnEmptySentinelConfig);
        // The last assignment. The order of these assignments does not matter, because each reads
        // only its own builder field.
        serverNodeType = __builder.serverNodeType == null ? new ServerNodeType(ServerNodeType.config) : new ServerNodeType(__builder.serverNodeType);
    }

    /**
     * <p>Default RPC port for config.</p>
     * <p>If not specified, used by client to know where to connect</p>
     */
    public int rpcport() { return rpcport.value(); }

    /**
     * The HTTP port for config.
     */
    public int httpport() { return httpport.value(); }

    /**
     * Number of RPC threads for config server
     */
    public int numRpcThreads() { return numRpcThreads.value(); }

    /**
     * The zookeeper server hostnames and ports
     */
    public List<Zookeeperserver> zookeeperserver() { return zookeeperserver; }
    /**
     * Looks up the index directly in the vector. An index outside 0 to size minus one is not
     * caught here.
     */
    public Zookeeperserver zookeeperserver(int index) { return zookeeperserver.get(index); }

    /**
     * Config for zookeeper barrier
     */
    public Zookeeper zookeeper() { return zookeeper; }

    /**
     * If set to true, connect to zookeeper at the index of this Vespa node
     */
    public boolean zookeeperLocalhostAffinity() { return zookeeperLocalhostAffinity.value(); }

    /**
     * <p>Session lifetime</p>
     * <p>Time from session is activated/put into prepare state, without being activated,</p>
     * <p>to becoming inactive.</p>
     */
    public long sessionLifetime() { return sessionLifetime.value(); }

    /**
     * Timeout for waiting for all application hosts to reach a certain config generation to be activated
     */
    public long barrierWaitForAllTimeout() { return barrierWaitForAllTimeout.value(); }

    /**
     * Unwraps the long node. It returns 60 when the builder never set the value.
     */
    public long applicationLockTimeoutSeconds() { return applicationLockTimeoutSeconds.value(); }

    /**
     * The directories containing model plugin bundles that can be loaded into the config server container at runtime
     */
    public List<String> configModelPluginDir() { return configModelPluginDir.asList(); }
    /**
     * Reads the node at the given index and unwraps its string. The index range rule is the same
     * as for zookeeperserver(int).
     */
    public String configModelPluginDir(int index) { return configModelPluginDir.get(index).value(); }

    /**
     * config server data directory
     */
    public String configServerDBDir() { return configServerDBDir.value(); }

    /**
     * directory with config definitions from sources
     */
    public String configDefinitionsDir() { return configDefinitionsDir.value(); }

    /**
     * The directory where the file distribution files will be stored
     */
    public String fileReferencesDir() { return fileReferencesDir.value(); }

    /**
     * Max allowed size of application package in bytes, default 8G
     */
    public long maxApplicationPackageSize() { return maxApplicationPackageSize.value(); }

    /**
     * Generation to use for this config server.
     */
    public long masterGeneration() { return masterGeneration.value(); }

    /**
     * Multiple application support to be turned on.
     */
    public boolean multitenant() { return multitenant.value(); }

    /**
     * Number of threads to use for delayed responses
     */
    public int numDelayedResponseThreads() { return numDelayedResponseThreads.value(); }

    /**
     * Server id
     */
    public String serverId() { return serverId.value(); }

    /**
     * Turns on features only present in hosted Vespa
     */
    public boolean hostedVespa() { return hostedVespa.value(); }

    /**
     * Number of parallel tenant loaders
     */
    public int numParallelTenantLoaders() { return numParallelTenantLoaders.value(); }

    /**
     * Number of redeployment threads
     */
    public int numRedeploymentThreads() { return numRedeploymentThreads.value(); }

    /**
     * path to application directory
     */
    public String applicationDirectory() { return applicationDirectory.value(); }

    /**
     * Cloud name
     */
    public String cloud() { return cloud.value(); }

    /**
     * Environment name
     */
    public String environment() { return environment.value(); }

    /**
     * Region of configserver
     */
    public String region() { return region.value(); }

    /**
     * System of configserver
     */
    public String system() { return system.value(); }

    /**
     * Availability zones for configserver
     */
    public List<String> availabilityZone() { return availabilityZone.asList(); }
    /**
     * Index lookup into the availability zone vector, with the same range rule as the other
     * indexed accessors.
     */
    public String availabilityZone(int index) { return availabilityZone.get(index).value(); }

    /**
     * Maximum number of get config calls to allow per tick, discarding config requests if above.
     */
    public int maxgetconfigclients() { return maxgetconfigclients.value(); }

    /**
     * Maximum buffer size when writing config responses
     */
    public int maxoutputbuffersize() { return maxoutputbuffersize.value(); }

    /**
     * Whether to send the current Vespa version in every request sent to another config server
     */
    public boolean useVespaVersionInRequest() { return useVespaVersionInRequest.value(); }

    /**
     * Use given compression for the payload in response
     */
    public PayloadCompressionType.Enum payloadCompressionType() { return payloadCompressionType.value(); }

    /**
     * Address for load balancer
     */
    public String loadBalancerAddress() { return loadBalancerAddress.value(); }

    /**
     * Suffix for Athenz instances hosted in this cloud environment
     */
    public String athenzDnsSuffix() { return athenzDnsSuffix.value(); }

    /**
     * URL for Athenz ZTS instance hosted in this cloud environment
     */
    public String ztsUrl() { return ztsUrl.value(); }

    /**
     * Athenz domain used for tenant secrets
     */
    public String tenantSecretDomain() { return tenantSecretDomain.value(); }

    /**
     * <p>Interval at which maintenance tasks are run</p>
     * <p>This value should be set to a fraction of all other intervals; so that</p>
     * <p>interdependent tasks have a chance to converge. For instance, it makes sense</p>
     * <p>to set it to half the value of keep…Hours, so that entries can be safely removed</p>
     * <p>after two iterations without any process being able to access them.</p>
     */
    public int maintainerIntervalMinutes() { return maintainerIntervalMinutes.value(); }

    /**
     * Interval for keeping unused file references on disk before deleting
     */
    public int keepUnusedFileReferencesMinutes() { return keepUnusedFileReferencesMinutes.value(); }

    /**
     * Keep sessions with unknown status (e.g. local ZK session missing) until this time before trying to delete them
     */
    public int keepSessionsWithUnknownStatusHours() { return keepSessionsWithUnknownStatusHours.value(); }

    /**
     * Max time for bootstrapping from previous session in the event of config server restarts during bootstrap/reindexing
     */
    public long maxDurationOfBootstrap() { return maxDurationOfBootstrap.value(); }

    /**
     * Time to wait before making another attempt to redeploy when unable to
     */
    public long sleepTimeWhenRedeployingFails() { return sleepTimeWhenRedeployingFails.value(); }

    /**
     * Whether this version of the config server can return an empty sentinel 'I don't know' config set.
     */
    public boolean canReturnEmptySentinelConfig() { return canReturnEmptySentinelConfig.value(); }

    /**
     * Roles for this config server
     */
    public ServerNodeType.Enum serverNodeType() { return serverNodeType.value(); }

    /**
     * Creates a change set named after this config and adds nothing to it. Comparing against a new
     * config therefore reports no changes that require a restart, which matches
     * containsFieldsFlaggedWithRestart returning false.
     */
    private ChangesRequiringRestart getChangesRequiringRestart(ConfigserverConfig newConfig) {
        ChangesRequiringRestart changes = new ChangesRequiringRestart(CONFIG_DEF_NAME);
        return changes;
    }

    /**
     * Returns a constant false. None of the schema entries carries a restart marker.
     */
    private static boolean containsFieldsFlaggedWithRestart() {
        return false;
    }


    /**
     * One zookeeperserver[] entry, with a required hostname and a port that defaults to 2181.
     * createVector creates one instance per builder, keeping the builders' order.
     */
    public static final class Zookeeperserver extends InnerNode {


        private final StringNode hostname;

        private final IntegerNode port;

        public static final class Builder implements ConfigBuilder {

            /**
             * hostname starts out listed as required, and its setter removes it from this set. A
             * builder that never calls hostname fails the constructor check with the message
             * ending "[hostname]".
             */
            private Set<String> __uninitialized = new HashSet<>(List.of("hostname"));
            private String hostname = null;
            private Integer port = null;

            public Builder() {}
            /**
             * Copies both values. Because it goes through the hostname setter, it also clears
             * hostname from __uninitialized.
             */
            public Builder(Zookeeperserver config) {
                hostname(config.hostname());
                port(config.port());
            }

            /**
             * Takes each superior value only when that value is non-null. The required-name set is
             * updated through the hostname setter.
             */
            private Builder override(Builder __superior) {
                if (__superior.hostname != null)
                    hostname(__superior.hostname);
                if (__superior.port != null)
                    port(__superior.port);
                return this;
            }

            /**
             * Rejecting null ensures that only a real value removes "hostname" from
             * __uninitialized. Calling it a second time is harmless, because the second remove
             * finds nothing.
             */
            public Builder hostname(String __value) {
                if (__value == null) throw new IllegalArgumentException("Null value is not allowed.");
                hostname = __value;
                __uninitialized.remove("hostname");
                return this;
            }

            /**
             * No range check is made, so a port outside 0 to 65535 is stored as given.
             */
            public Builder port(int __value) {
                port = __value;
                return this;
            }

            private Builder port(String __value) { return port(Integer.valueOf(__value)); }


            public Zookeeperserver build() { return new Zookeeperserver(this); }
        }

        public Zookeeperserver(Builder __builder) {
            this(__builder, true);
        }

        /**
         * The check runs before either field is assigned, so a rejected builder produces no partly
         * built entry.
         */
        private Zookeeperserver(Builder __builder, boolean __throwIfUninitialized) {
            super();

            if (__throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
                throw new IllegalArgumentException("The following builder parameters for " + getDefName() + ".zookeeperserver[] must be initialized: " + __builder.__uninitialized);
            }

            // The null branch can only be reached when the check is switched off. In that case a
            // bare StringNode is created with no value given here.
            hostname = __builder.hostname == null ? new StringNode() : new StringNode(__builder.hostname);
            // Uses 2181 when port was never set, for example an entry built with hostname("zk1")
            // only.
            port = __builder.port == null ? new IntegerNode(2181) : new IntegerNode(__builder.port);
        }

        public String hostname() { return hostname.value(); }

        public int port() { return port.value(); }

        /**
         * An empty change set named "zookeeperserver". No field of an entry is flagged as
         * requiring a restart.
         */
        private ChangesRequiringRestart getChangesRequiringRestart(Zookeeperserver newConfig) {
            ChangesRequiringRestart changes = new ChangesRequiringRestart("zookeeperserver");
            return changes;
        }

        /**
         * Preserves order: the i-th builder becomes the i-th element. An empty list gives an empty
         * vector. The first builder that lacks a hostname aborts the whole vector with
         * IllegalArgumentException.
         */
        private static InnerNodeVector<Zookeeperserver> createVector(List<Builder> builders) {
            List<Zookeeperserver> elems = new ArrayList<>();
            for (Builder b : builders) {
                elems.add(new Zookeeperserver(b));
            }
            return new InnerNodeVector<>(elems);
        }

    }

    /**
     * The single nested struct that holds barrierTimeout. It has no required fields.
     */
    public static final class Zookeeper extends InnerNode {


        private final LongNode barrierTimeout;

        public static final class Builder implements ConfigBuilder {

            /**
             * No setter of this builder adds to this set, so it stays empty.
             */
            private Set<String> __uninitialized = new HashSet<>();
            private Long barrierTimeout = null;

            public Builder() {}
            public Builder(Zookeeper config) {
                barrierTimeout(config.barrierTimeout());
            }

            /**
             * Copies barrierTimeout only when the superior has set it, then returns this. The
             * outer override reassigns the result to its own zookeeper field.
             */
            private Builder override(Builder __superior) {
                if (__superior.barrierTimeout != null)
                    barrierTimeout(__superior.barrierTimeout);
                return this;
            }

            /**
             * Any long is accepted. When unset, the value defaults to 360 at construction, as in
             * the schema entry "zookeeper.barrierTimeout long default=360".
             */
            public Builder barrierTimeout(long __value) {
                barrierTimeout = __value;
                return this;
            }

            private Builder barrierTimeout(String __value) { return barrierTimeout(Long.valueOf(__value)); }


            public Zookeeper build() { return new Zookeeper(this); }
        }

        public Zookeeper(Builder __builder) {
            this(__builder, true);
        }

        /**
         * The flag comes from the outer constructor. Because the uninitialized set is always
         * empty, this check cannot throw.
         */
        private Zookeeper(Builder __builder, boolean __throwIfUninitialized) {
            super();

            if (__throwIfUninitialized && !__builder.__uninitialized.isEmpty()) {
                throw new IllegalArgumentException("The following builder parameters for " + getDefName() + ".zookeeper must be initialized: " + __builder.__uninitialized);
            }

            // The same null-to-default pattern as the outer scalars.
            barrierTimeout = __builder.barrierTimeout == null ? new LongNode(360) : new LongNode(__builder.barrierTimeout);
        }

        public long barrierTimeout() { return barrierTimeout.value(); }

        private ChangesRequiringRestart getChangesRequiringRestart(Zookeeper newConfig) {
            ChangesRequiringRestart changes = new ChangesRequiringRestart("zookeeper");
            return changes;
        }

    }


    /**
     * The node for the payloadCompressionType setting, with two possible values. The outer
     * constructor always passes it a non-null Enum.
     */
    public static final class PayloadCompressionType extends EnumNode<PayloadCompressionType.Enum> {

        /**
         * The no-argument form leaves value null and calls the base constructor with no arguments.
         */
        public PayloadCompressionType() { value = null; }
        /**
         * Tells the EnumNode base constructor whether a value was given, then stores the value.
         * new PayloadCompressionType(null) is accepted and leaves value null.
         */
        public PayloadCompressionType(Enum enumValue) { super(enumValue != null); value = enumValue; }



        public static enum Enum {
            UNCOMPRESSED,LZ4
        }

        /**
         * These aliases let the outer constructor write PayloadCompressionType.LZ4 instead of
         * PayloadCompressionType.Enum.LZ4.
         */
        public static final Enum UNCOMPRESSED = Enum.UNCOMPRESSED;
        public static final Enum LZ4 = Enum.LZ4;

        /**
         * Converts a text name to the enum. An exact constant name such as "LZ4" sets value and
         * returns true. An unknown name such as "lz4" is caught instead of thrown: value keeps its
         * previous content and the method returns false.
         */
        @Override
        protected boolean doSetValue(String name) {
            try {
                value = Enum.valueOf(name);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

    }

    /**
     * The node for serverNodeType. Its constant names are lower case, so text conversions must use
     * "config" or "controller" exactly.
     */
    public static final class ServerNodeType extends EnumNode<ServerNodeType.Enum> {

        public ServerNodeType() { value = null; }
        /**
         * Like PayloadCompressionType, it tells the base constructor whether a value was given.
         * The outer constructor always passes a non-null constant, using config when the builder
         * left it unset.
         */
        public ServerNodeType(Enum enumValue) { super(enumValue != null); value = enumValue; }



        public static enum Enum {
            config,controller
        }

        /**
         * Aliases that allow ServerNodeType.config to be written instead of
         * ServerNodeType.Enum.config, as the outer constructor does.
         */
        public static final Enum config = Enum.config;
        public static final Enum controller = Enum.controller;

        /**
         * Same conversion rule as PayloadCompressionType. "controller" sets value and returns
         * true, while "Controller" returns false and leaves value unchanged.
         */
        @Override
        protected boolean doSetValue(String name) {
            try {
                value = Enum.valueOf(name);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

    }

}
