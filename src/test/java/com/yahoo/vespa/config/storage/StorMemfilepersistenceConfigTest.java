/*
 * Checks that StorMemfilepersistenceConfig keeps one threads entry per nested builder, that an
 * entry left empty takes the default lowestpri, and that top-level fields have defaults.
 */
package com.yahoo.vespa.config.storage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class StorMemfilepersistenceConfigTest {

    @Test
    void threadsReadBackWithDefaults() {
        StorMemfilepersistenceConfig config = new StorMemfilepersistenceConfig(new StorMemfilepersistenceConfig.Builder()
                .threads(new StorMemfilepersistenceConfig.Threads.Builder().lowestpri(100))
                .threads(new StorMemfilepersistenceConfig.Threads.Builder()));
        assertEquals(100, config.threads(0).lowestpri());
        // The second threads builder sets nothing, so its lowestpri reads the default of 255,
        // while the first keeps the 100 it set.
        assertEquals(255, config.threads(1).lowestpri());
        assertEquals(1073741824L, config.cache_size());
        assertEquals(0.98, config.disk_full_factor());

        // This setter rejects null with an IllegalArgumentException straight from the builder,
        // without any build call.
        assertThrows(IllegalArgumentException.class,
                () -> new StorMemfilepersistenceConfig.Builder().store_50_backwards_compatible_remove_entries_with_doctype(null));
    }
}
