/*
 * Checks the nested maps of the load balancer services config: tenant, application, host and
 * service, each keyed by name. Values set on the service read back through every level, unset
 * fields and port elements get schema defaults, and an unknown key gives null. A builder seeded
 * from a built config rebuilds an equal one, and equality notices changes deep inside the maps.
 */
package com.yahoo.cloud.config;

import com.yahoo.cloud.config.LbServicesConfig.Tenants;
import com.yahoo.cloud.config.LbServicesConfig.Tenants.Applications;
import com.yahoo.cloud.config.LbServicesConfig.Tenants.Applications.Hosts;
import com.yahoo.cloud.config.LbServicesConfig.Tenants.Applications.Hosts.Services;
import com.yahoo.cloud.config.LbServicesConfig.Tenants.Applications.Hosts.Services.Ports;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LbServicesConfigTest {

    /**
     * Wraps one service builder in a single tenant, application and host, so each test varies only
     * the service.
     */
    static LbServicesConfig.Builder builder(Services.Builder service) {
        return new LbServicesConfig.Builder().tenants("tenant1", new Tenants.Builder()
                .applications("app1", new Applications.Builder()
                        .hosts("host1", new Hosts.Builder().hostname("host1.local").services("qrserver", service))));
    }

    /**
     * The second port builder sets nothing, so that element reads back the defaults -1 and
     * "(notags)".
     */
    static Services.Builder service() {
        return new Services.Builder().configId("app1/qrserver.0").endpointaliases("alias1")
                .ports(new Ports.Builder().number(4080).tags("http"))
                .ports(new Ports.Builder());
    }

    @Test
    void nestedMapsReadBackWithDefaults() {
        LbServicesConfig config = builder(service()).build();
        Applications application = config.tenants("tenant1").applications("app1");
        assertTrue(application.activeRotation());
        Services service = application.hosts("host1").services("qrserver");
        assertEquals("host1.local", application.hosts("host1").hostname());
        assertEquals("app1/qrserver.0", service.configId());
        assertEquals(4080, service.ports(0).number());
        assertEquals("http", service.ports(0).tags());
        assertEquals(-1, service.ports(1).number());
        assertEquals("(notags)", service.ports(1).tags());
        assertEquals(List.of("alias1"), service.endpointaliases());
        // Looking up an absent map key returns null rather than throwing.
        assertNull(config.tenants("unknown"));

        // A service given only index fails when the whole config is built, not when the service
        // builder is made.
        assertThrows(IllegalArgumentException.class, () -> builder(new Services.Builder().index(1)).build());
    }

    @Test
    void builderFromConfigRebuildsAnEqualConfig() {
        LbServicesConfig config = builder(service()).build();
        assertEquals(config, new LbServicesConfig.Builder(config).build());
        // A service alias, or a third port holding only defaults, makes the configs unequal, so
        // equality covers map contents and array length.
        assertNotEquals(config, builder(service().servicealiases("other")).build());
        assertNotEquals(config, builder(service().ports(new Ports.Builder())).build());
    }
}
