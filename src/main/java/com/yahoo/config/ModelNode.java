package com.yahoo.config;

import java.nio.file.Path;

/**
 * Stand-in for file distribution: nothing is downloaded, and the path given is the reference's
 * own text, as the config system hands it over once it has fetched the model.
 */
public class ModelNode extends LeafNode<Path> {

    private final ModelReference modelReference;

    public ModelNode() {
        modelReference = null;
    }

    public ModelNode(ModelReference modelReference) {
        super(Path.of(modelReference.value()));
        this.modelReference = modelReference;
    }

    public ModelReference getModelReference() {
        return modelReference;
    }
}
