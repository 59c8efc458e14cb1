/*
 * Builds a ZooKeeper server config by handing a fresh builder to a producer lambda, then seeds a
 * second builder from that config, merges a partial builder over it with
 * ConfigInstanceUtil.setValues and builds again. Both results are printed.
 * ConfigInstanceUtil.getChangesRequiringRestart then compares the first config with the second and
 * reports the fields that take effect only after a restart.
 */
import com.yahoo.cloud.config.ZookeeperServerConfig;
import com.yahoo.config.ChangesRequiringRestart;
import com.yahoo.config.ConfigInstanceUtil;

/**
 * Fills a ZookeeperServerConfig from a producer, merges a second builder over a copy of it and
 * prints what the change needs restarted. Run from the project root:
 * mvn -B -q compile && java -cp target/classes example/ConfigExample.java
 */
public class ConfigExample {

    public static void main(String[] args) {
        ZookeeperServerConfig.Producer producer = builder -> builder
                .myid(0)
                .tickTime(2000)
                .server(server -> server.id(0).hostname("zk0.local"))
                .server(server -> server.id(1).hostname("zk1.local"));
        ZookeeperServerConfig.Builder builder = new ZookeeperServerConfig.Builder();
        // The returned flag is ignored; it is true because this producer belongs to this config,
        // and without the call build would reject the unset myid.
        builder.dispatchGetConfig(producer);
        ZookeeperServerConfig config = builder.build();
        print("Produced", config);

        // Seeded from config, so only myid and the appended server 2 differ after the merge, since
        // array elements are added after servers 0 and 1.
        ZookeeperServerConfig.Builder merged = new ZookeeperServerConfig.Builder(config);
        ConfigInstanceUtil.setValues(merged, new ZookeeperServerConfig.Builder()
                .myid(2)
                .server(server -> server.id(2).hostname("zk2.local")));
        ZookeeperServerConfig next = merged.build();
        print("Merged", next);

        ChangesRequiringRestart changes = ConfigInstanceUtil.getChangesRequiringRestart(config, next);
        System.out.println("Needs restart: " + changes.needsRestart());
        System.out.println(changes);
    }

    private static void print(String title, ZookeeperServerConfig config) {
        System.out.println(title + ": myid " + config.myid() + ", tickTime " + config.tickTime() + ", dataDir " + config.dataDir()
                           + ", autopurge interval " + config.autopurge().purgeInterval());
        for (ZookeeperServerConfig.Server server : config.server()) {
            System.out.println("  server " + server.id() + " " + server.hostname() + ":" + server.clientPort());
        }
    }
}
