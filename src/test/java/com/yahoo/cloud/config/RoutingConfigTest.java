/*
 * Checks that hosts added singly and from a list accumulate in order. Indexed access past the end
 * throws IndexOutOfBoundsException, and the returned list cannot be modified.
 */
package com.yahoo.cloud.config;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RoutingConfigTest {

    @Test
    void hostsReadBackAsListAndByIndex() {
        RoutingConfig config = new RoutingConfig.Builder().hosts("host1").hosts(List.of("host2")).build();
        assertEquals(List.of("host1", "host2"), config.hosts());
        assertEquals("host2", config.hosts(1));
        assertThrows(IndexOutOfBoundsException.class, () -> config.hosts(2));
        assertThrows(UnsupportedOperationException.class, () -> config.hosts().add("host3"));
    }
}
