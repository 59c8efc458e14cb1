package com.yahoo.config;

/**
 * Names a url by its text.
 */
public record UrlReference(String value) {

    public static UrlReference valueOf(String url) {
        return new UrlReference(url);
    }
}
