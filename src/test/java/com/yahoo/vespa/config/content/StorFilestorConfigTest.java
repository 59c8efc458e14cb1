/*
 * Checks the StorFilestorConfig defaults, including the enum default for the response sequencer,
 * and that set enum, int and boolean values read back.
 */
package com.yahoo.vespa.config.content;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StorFilestorConfigTest {

    @Test
    void unsetFieldsGetDefaultsAndSetValuesReadBack() {
        StorFilestorConfig defaults = new StorFilestorConfig.Builder().build();
        assertEquals(8, defaults.num_threads());
        // ADAPTIVE is the default, and the second build switches to THROUGHPUT to show that the
        // enum setter takes effect.
        assertEquals(StorFilestorConfig.Response_sequencer_type.ADAPTIVE, defaults.response_sequencer_type());

        StorFilestorConfig config = new StorFilestorConfig.Builder()
                .response_sequencer_type(StorFilestorConfig.Response_sequencer_type.THROUGHPUT)
                .num_threads(4).use_async_message_handling_on_schedule(true).build();
        assertEquals(StorFilestorConfig.Response_sequencer_type.THROUGHPUT, config.response_sequencer_type());
        assertEquals(4, config.num_threads());
        assertTrue(config.use_async_message_handling_on_schedule());

        // The enum setter rejects null at once with an IllegalArgumentException, before build is
        // ever called, so a null enum never reaches a built config.
        assertThrows(IllegalArgumentException.class, () -> new StorFilestorConfig.Builder().response_sequencer_type(null));
    }
}
