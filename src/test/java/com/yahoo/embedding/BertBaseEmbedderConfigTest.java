/*
 * Builds BertBaseEmbedderConfig from URL and file references and checks how the accessors convert
 * them. URL references come back as File and file references as Path, while unset options take
 * their defaults. A second build leaves out one required reference and expects an
 * IllegalArgumentException that names it.
 */
package com.yahoo.embedding;

import com.yahoo.config.FileReference;
import com.yahoo.config.UrlReference;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BertBaseEmbedderConfigTest {

    @Test
    void referencesGiveFilesAndPathsAndDefaultsApply() {
        BertBaseEmbedderConfig config = new BertBaseEmbedderConfig.Builder()
                .tokenizerVocabUrl(UrlReference.valueOf("models/vocab.txt"))
                .tokenizerVocabPath(new FileReference("files/vocab.txt"))
                .transformerModelUrl(UrlReference.valueOf("models/model.onnx"))
                .transformerModelPath(new FileReference("files/model.onnx"))
                .build();
        // Each URL reference reads back as a java.io.File built from the same relative string. The
        // path references below compare against java.nio.file.Path, so the two kinds of accessor
        // return different types.
        assertEquals(new File("models/vocab.txt"), config.tokenizerVocabUrl());
        assertEquals(Path.of("files/vocab.txt"), config.tokenizerVocabPath());
        assertEquals(new File("models/model.onnx"), config.transformerModelUrl());
        assertEquals(Path.of("files/model.onnx"), config.transformerModelPath());
        assertEquals(BertBaseEmbedderConfig.PoolingStrategy.mean, config.poolingStrategy());
        assertEquals(BertBaseEmbedderConfig.OnnxExecutionMode.sequential, config.onnxExecutionMode());
        assertEquals(384, config.transformerMaxTokens());
        assertEquals("output_0", config.transformerOutput());

        // Only transformerModelPath is left out of this builder, so the error message is expected
        // to end with just that name in brackets.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new BertBaseEmbedderConfig.Builder()
                .tokenizerVocabUrl(UrlReference.valueOf("models/vocab.txt"))
                .tokenizerVocabPath(new FileReference("files/vocab.txt"))
                .transformerModelUrl(UrlReference.valueOf("models/model.onnx"))
                .build());
        assertTrue(e.getMessage().endsWith("[transformerModelPath]"), e.getMessage());
    }
}
