/*
 * Checks the PersistenceConfig defaults from an empty builder and that explicitly set values
 * override them.
 */
package com.yahoo.vespa.config.content;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PersistenceConfigTest {

    @Test
    void unsetFieldsGetDefaultsAndSetValuesReadBack() {
        PersistenceConfig defaults = new PersistenceConfig.Builder().build();
        assertTrue(defaults.abort_operations_with_changed_bucket_ownership());
        assertEquals(300, defaults.revert_time_period());
        assertEquals(604800, defaults.keep_remove_time_period());
        assertEquals(5, defaults.maximum_versions_of_single_document_stored());

        // Only two fields are set here. Setting fail_partition_on_error to false and reading false
        // back shows that the setter overrides its default, which the first block never checks.
        PersistenceConfig config = new PersistenceConfig.Builder().fail_partition_on_error(false).revert_time_period(60).build();
        assertFalse(config.fail_partition_on_error());
        assertEquals(60, config.revert_time_period());
    }
}
