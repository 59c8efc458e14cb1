/*
 * Builds SpladeEmbedderConfig from two ModelReference values and checks that both read back as
 * Path objects and that unset transformer options take their defaults. Leaving out the transformer
 * model must make build throw an IllegalArgumentException whose message ends with that field name
 * in brackets.
 */
package com.yahoo.embedding;

import com.yahoo.config.ModelReference;
import org.junit.jupiter.api.Test;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpladeEmbedderConfigTest {

    @Test
    void modelReferencesGivePathsAndDefaultsApply() {
        SpladeEmbedderConfig config = new SpladeEmbedderConfig.Builder()
                .tokenizerPath(ModelReference.valueOf("models/tokenizer.json"))
                .transformerModel(ModelReference.valueOf("models/splade.onnx"))
                .build();
        assertEquals(Path.of("models/tokenizer.json"), config.tokenizerPath());
        assertEquals(Path.of("models/splade.onnx"), config.transformerModel());
        assertEquals(512, config.transformerMaxTokens());
        assertEquals("logits", config.transformerOutput());
        assertEquals(SpladeEmbedderConfig.TransformerExecutionMode.sequential, config.transformerExecutionMode());
        // The expected default thread count is negative. The assertion only pins the value the
        // builder supplies.
        assertEquals(-4, config.transformerIntraOpThreads());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new SpladeEmbedderConfig.Builder()
                .tokenizerPath(ModelReference.valueOf("models/tokenizer.json")).build());
        assertTrue(e.getMessage().endsWith("[transformerModel]"), e.getMessage());
    }
}
