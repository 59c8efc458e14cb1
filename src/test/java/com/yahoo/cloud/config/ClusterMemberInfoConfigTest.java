/*
 * Checks that the cluster member config returns the clusterId and index it was built with. It also
 * checks that a builder which never sets index is rejected when the config is constructed, with an
 * IllegalArgumentException whose message ends with the missing field name in brackets.
 */
package com.yahoo.cloud.config;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClusterMemberInfoConfigTest {

    @Test
    void readsBackClusterIdAndIndexAndRequiresIndex() {
        ClusterMemberInfoConfig config = new ClusterMemberInfoConfig(new ClusterMemberInfoConfig.Builder().clusterId("music").index(3));
        assertEquals("music", config.clusterId());
        assertEquals(3, config.index());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new ClusterMemberInfoConfig(new ClusterMemberInfoConfig.Builder().clusterId("music")));
        assertTrue(e.getMessage().endsWith("[index]"), e.getMessage());
    }
}
