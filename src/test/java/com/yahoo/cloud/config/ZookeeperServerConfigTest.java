/*
 * Checks that server elements read back explicit values with per-element defaults for the rest,
 * and that building without myid fails with the field named in the message. It also checks that
 * dispatchGetConfig fills the builder only from a producer of this same config. A builder lacking
 * the apply-on-restart flag falls back to the interface defaults.
 */
package com.yahoo.cloud.config;

import com.yahoo.config.ConfigInstance;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ZookeeperServerConfigTest {

    @Test
    void serversReadBackWithDefaultsAndMyidIsRequired() {
        ZookeeperServerConfig config = new ZookeeperServerConfig.Builder()
                .myid(1)
                .server(s -> s.id(0).hostname("zk0"))
                .server(s -> s.id(1).hostname("zk1").clientPort(2190))
                .build();
        assertEquals(1, config.myid());
        assertEquals("zk1", config.server(1).hostname());
        assertEquals(2181, config.server(0).clientPort());
        assertEquals(2190, config.server(1).clientPort());
        // quorumPort was set on neither server, so 2182 is its default, independent of the
        // explicit clientPort.
        assertEquals(2182, config.server(1).quorumPort());
        assertEquals(1, config.autopurge().purgeInterval());
        assertEquals(15, config.autopurge().snapRetainCount());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new ZookeeperServerConfig.Builder().build());
        assertTrue(e.getMessage().endsWith("[myid]"), e.getMessage());
    }

    @Test
    void dispatchGetConfigFillsOnlyFromThisConfigsProducer() {
        ZookeeperServerConfig.Builder builder = new ZookeeperServerConfig.Builder();
        RoutingConfig.Producer other = b -> b.hosts("host1");
        // A producer of another config is not applied: dispatch returns false and myid stays
        // unset, so build still fails.
        assertFalse(builder.dispatchGetConfig(other));
        assertThrows(IllegalArgumentException.class, builder::build);

        ZookeeperServerConfig.Producer producer = b -> b.myid(7);
        assertTrue(builder.dispatchGetConfig(producer));
        assertEquals(7, builder.build().myid());

        // The routing builder keeps no apply-on-restart flag, so it reports false and refuses to
        // set it.
        ConfigInstance.Builder older = new RoutingConfig.Builder();
        assertFalse(older.getApplyOnRestart());
        assertThrows(UnsupportedOperationException.class, () -> older.setApplyOnRestart(true));
    }
}
