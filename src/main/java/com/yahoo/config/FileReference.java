package com.yahoo.config;

/**
 * Names a distributed file by its path text.
 */
public record FileReference(String value) {
}
