/*
 * Builds DispatchConfig with two node entries through the constructor that takes a builder. It
 * checks that list entries keep their order, that unset node fields and top-level fields take
 * defaults, and that a node without a port makes construction fail.
 */
package com.yahoo.vespa.config.search;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DispatchConfigTest {

    @Test
    void nodesReadBackWithDefaultsAndPortIsRequired() {
        DispatchConfig config = new DispatchConfig(new DispatchConfig.Builder()
                .node(new DispatchConfig.Node.Builder().key(0).host("search0").port(19100))
                .node(new DispatchConfig.Node.Builder().key(1).host("search1").port(19110).group(1)));
        assertEquals(2, config.node().size());
        assertEquals("search1", config.node(1).host());
        assertEquals(19110, config.node(1).port());
        // Node 0 never sets group, so it reads 0, while node 1 sets group(1). No node sets
        // fs4port, so it reads its default of 0.
        assertEquals(0, config.node(0).group());
        assertEquals(0, config.node(0).fs4port());
        assertEquals(1, config.node(1).group());
        assertEquals(97.0, config.minActivedocsPercentage());
        assertEquals(100.0, config.minGroupCoverage());
        assertEquals(DispatchConfig.DistributionPolicy.ROUNDROBIN, config.distributionPolicy());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new DispatchConfig(new DispatchConfig.Builder()
                .node(new DispatchConfig.Node.Builder().key(0).host("search0"))));
        // The message is expected to point at the node list entry, which tells the reader where
        // the missing port belongs.
        assertTrue(e.getMessage().contains("dispatch.node[]"), e.getMessage());
    }
}
