/*
 * Builds StorDevicesConfig through the constructor that takes a builder, and checks string and
 * double lists, enum defaults and that root_folder is required.
 */
package com.yahoo.vespa.config.storage;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StorDevicesConfigTest {

    @Test
    void listsReadBackWithDefaultsAndRootFolderIsRequired() {
        StorDevicesConfig config = new StorDevicesConfig(new StorDevicesConfig.Builder()
                .root_folder("/data/storage")
                .disk_path("/disk0").disk_path("/disk1")
                .disk_capacity(List.of(1.0, 2.5)));
        assertEquals("/data/storage", config.root_folder());
        assertEquals(List.of("/disk0", "/disk1"), config.disk_path());
        assertEquals(2.5, config.disk_capacity(1));
        assertEquals(StorDevicesConfig.Device_mapper.REAL_MAPPER, config.device_mapper());
        assertEquals(StorDevicesConfig.Statfs_policy.STAT_DYNAMIC, config.statfs_policy());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new StorDevicesConfig(new StorDevicesConfig.Builder().disk_path("/disk0")));
        // Only root_folder is missing here, so the message ends with that name in brackets.
        assertTrue(e.getMessage().endsWith("[root_folder]"), e.getMessage());
    }
}
