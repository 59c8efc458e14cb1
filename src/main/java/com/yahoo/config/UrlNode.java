package com.yahoo.config;

import java.io.File;

/**
 * Stand-in for file distribution: nothing is downloaded, and the file given is the reference's
 * own text, as the config system hands it over once it has fetched the url.
 */
public class UrlNode extends LeafNode<File> {

    private final UrlReference urlReference;

    public UrlNode() {
        urlReference = null;
    }

    public UrlNode(UrlReference urlReference) {
        super(new File(urlReference.value()));
        this.urlReference = urlReference;
    }

    public UrlReference getUrlReference() {
        return urlReference;
    }
}
