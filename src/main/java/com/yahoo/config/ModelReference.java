package com.yahoo.config;

/**
 * Names a model by its text.
 */
public record ModelReference(String value) {

    public static ModelReference valueOf(String model) {
        return new ModelReference(model);
    }
}
