/*
 * Builds IndexschemaConfig with two index fields and one fieldset of two fields, then reads the
 * entries back by index. The first index field sets only its name, so its other properties show
 * the defaults, and the second overrides the datatype. A fieldset field with no name must make the
 * build throw an IllegalArgumentException.
 */
package com.yahoo.vespa.config.search;

import com.yahoo.vespa.config.search.IndexschemaConfig.Fieldset;
import com.yahoo.vespa.config.search.IndexschemaConfig.Indexfield;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class IndexschemaConfigTest {

    @Test
    void indexFieldsAndFieldsetsReadBackWithDefaults() {
        IndexschemaConfig config = new IndexschemaConfig.Builder()
                .indexfield(new Indexfield.Builder().name("title"))
                .indexfield(new Indexfield.Builder().name("year").datatype(Indexfield.Datatype.INT64))
                .fieldset(new Fieldset.Builder().name("default")
                        .field(new Fieldset.Field.Builder().name("title"))
                        .field(new Fieldset.Field.Builder().name("body")))
                .build();
        Indexfield title = config.indexfield(0);
        assertEquals(Indexfield.Indextype.VESPA, title.indextype());
        assertEquals(Indexfield.Datatype.STRING, title.datatype());
        assertEquals(Indexfield.Collectiontype.SINGLE, title.collectiontype());
        assertTrue(title.positions());
        assertEquals(512, title.averageelementlen());
        assertEquals(Indexfield.Datatype.INT64, config.indexfield(1).datatype());
        assertEquals("default", config.fieldset(0).name());
        // Fieldset fields keep insertion order, so index 1 is "body", the second one added, even
        // though body has no matching index field.
        assertEquals("body", config.fieldset(0).field(1).name());

        // The unnamed field sits two builder levels down, yet it still makes the whole config
        // fail.
        assertThrows(IllegalArgumentException.class, () -> new IndexschemaConfig.Builder()
                .fieldset(new Fieldset.Builder().name("default").field(new Fieldset.Field.Builder())).build());
    }
}
