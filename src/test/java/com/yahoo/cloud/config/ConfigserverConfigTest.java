/*
 * Checks that unset fields of the configserver config read back their schema defaults and that
 * each struct array element gets its own defaults. String arrays read back both as a list and by
 * index, and an element missing a required field makes build fail.
 */
package com.yahoo.cloud.config;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigserverConfigTest {

    @Test
    void unsetFieldsGetSchemaDefaultsAndArraysReadBack() {
        ConfigserverConfig config = new ConfigserverConfig.Builder()
                .zookeeperserver(z -> z.hostname("zk1"))
                .zookeeperserver(z -> z.hostname("zk2").port(2190))
                .availabilityZone("zone1")
                .availabilityZone("zone2")
                .build();
        assertEquals(19070, config.rpcport());
        assertEquals(8589934592L, config.maxApplicationPackageSize());
        assertEquals("prod", config.environment());
        assertEquals(ConfigserverConfig.PayloadCompressionType.LZ4, config.payloadCompressionType());
        assertEquals(ConfigserverConfig.ServerNodeType.config, config.serverNodeType());
        assertEquals(360, config.zookeeper().barrierTimeout());
        assertEquals("zk1", config.zookeeperserver(0).hostname());
        // The first element sets no port, so it gets the default 2181, while the second keeps its
        // explicit 2190.
        assertEquals(2181, config.zookeeperserver(0).port());
        assertEquals(2190, config.zookeeperserver(1).port());
        assertEquals(List.of("zone1", "zone2"), config.availabilityZone());
        assertEquals("zone2", config.availabilityZone(1));

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new ConfigserverConfig.Builder().zookeeperserver(z -> z.port(2181)).build());
        // The message names the array path with empty brackets, not the element's index.
        assertTrue(e.getMessage().contains("configserver.zookeeperserver[]"), e.getMessage());
    }
}
