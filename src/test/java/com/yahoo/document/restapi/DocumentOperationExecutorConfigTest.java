/*
 * Checks that the DocumentOperationExecutorConfig builder fills every unset field with a default,
 * and that values set through its chained setters come back unchanged from the built config.
 */
package com.yahoo.document.restapi;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DocumentOperationExecutorConfigTest {

    @Test
    void unsetFieldsGetDefaultsAndSetValuesReadBack() {
        DocumentOperationExecutorConfig defaults = new DocumentOperationExecutorConfig.Builder().build();
        assertEquals(10, defaults.resendDelayMillis());
        assertEquals(256, defaults.maxThrottled());
        assertEquals(3.0, defaults.maxThrottledAge());
        // The expected default here is negative. The assertion only pins the value the builder
        // supplies, so changing that default makes this line fail.
        assertEquals(-0.25, defaults.maxThrottledBytes());

        DocumentOperationExecutorConfig config = new DocumentOperationExecutorConfig.Builder()
                .resendDelayMillis(20).maxThrottled(100).maxThrottledAge(1.5).maxThrottledBytes(1e6).build();
        assertEquals(20, config.resendDelayMillis());
        assertEquals(100, config.maxThrottled());
        assertEquals(1.5, config.maxThrottledAge());
        assertEquals(1e6, config.maxThrottledBytes());
    }
}
