/*
 * Builds AthenzProviderServiceConfig with all required fields set and checks that they read back,
 * along with two defaulted fields. A second build leaves out two required fields and expects a
 * single IllegalArgumentException whose message names both. This shows that missing fields are
 * reported together rather than one at a time.
 */
package com.yahoo.vespa.hosted.athenz.instanceproviderservice.config;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AthenzProviderServiceConfigTest {

    @Test
    void requiredFieldsReadBackAndMissingOnesAreNamed() {
        AthenzProviderServiceConfig config = new AthenzProviderServiceConfig.Builder()
                .domain("domain1").serviceName("provider").secretName("secret").secretVersion(2).caCertSecretName("ca")
                .build();
        assertEquals("domain1", config.domain());
        assertEquals("provider", config.serviceName());
        assertEquals("secret", config.secretName());
        assertEquals(2, config.secretVersion());
        assertEquals("ca", config.caCertSecretName());
        assertEquals("vespa.vespa.tenant", config.tenantService());
        assertEquals(1, config.updatePeriodDays());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new AthenzProviderServiceConfig.Builder()
                .domain("domain1").serviceName("provider").secretName("secret").build());
        // Both names must appear, in any order, so the check uses contains rather than endsWith.
        assertTrue(e.getMessage().contains("secretVersion") && e.getMessage().contains("caCertSecretName"), e.getMessage());
    }
}
