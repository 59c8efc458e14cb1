/*
 * Checks that an empty builder yields empty strings for both fields and that set values read back.
 * It also checks that the builder's setter rejects null with an IllegalArgumentException straight
 * away, before any config is built.
 */
package com.yahoo.cloud.config;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class LogforwarderConfigTest {

    @Test
    void emptyBuilderGivesSchemaDefaultsAndSetValuesReadBack() {
        LogforwarderConfig empty = new LogforwarderConfig(new LogforwarderConfig.Builder());
        assertEquals("", empty.deploymentServer());
        assertEquals("", empty.clientName());

        LogforwarderConfig config = new LogforwarderConfig(new LogforwarderConfig.Builder().deploymentServer("deploy:9997").clientName("client1"));
        assertEquals("deploy:9997", config.deploymentServer());
        assertEquals("client1", config.clientName());

        assertThrows(IllegalArgumentException.class, () -> new LogforwarderConfig.Builder().clientName(null));
    }
}
