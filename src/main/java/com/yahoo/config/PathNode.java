package com.yahoo.config;

import java.nio.file.Path;

/**
 * Stand-in for file distribution: nothing is fetched, and the path given is the reference's own
 * text, as the config system hands it over once it has the file.
 */
public class PathNode extends LeafNode<Path> {

    private final FileReference fileReference;

    public PathNode() {
        fileReference = null;
    }

    public PathNode(FileReference fileReference) {
        super(Path.of(fileReference.value()));
        this.fileReference = fileReference;
    }

    public FileReference getFileReference() {
        return fileReference;
    }
}
