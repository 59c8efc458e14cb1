/*
 * Checks the services struct array: a filled element reads back its strings and its hosts list in
 * order, while an element built from an empty builder reads back placeholder defaults. A null
 * string is rejected by the element builder's setter itself.
 */
package com.yahoo.cloud.config;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class YmonConfigTest {

    @Test
    void servicesReadBackWithDefaultsWhereUnset() {
        YmonConfig config = new YmonConfig.Builder()
                .services(new YmonConfig.Services.Builder().servicetype("searchnode").ymonname("search").hosts("host1").hosts("host2"))
                .services(new YmonConfig.Services.Builder())
                .build();
        assertEquals(2, config.services().size());
        assertEquals("searchnode", config.services(0).servicetype());
        assertEquals("search", config.services(0).ymonname());
        assertEquals(List.of("host1", "host2"), config.services(0).hosts());
        // The second element set nothing, so its strings are the schema's bracketed defaults.
        assertEquals("(unknownservicetype)", config.services(1).servicetype());
        assertEquals("(unknownymonname)", config.services(1).ymonname());

        assertThrows(IllegalArgumentException.class, () -> new YmonConfig.Services.Builder().servicetype(null));
    }
}
