package com.yahoo.config;

/**
 * Implemented by every builder of a config or of a struct, array or map element inside one.
 */
public interface ConfigBuilder {
}
