/*
 * Boolean leaf node; the empty constructor leaves the value null.
 */
package com.yahoo.config;

public class BooleanNode extends LeafNode<Boolean> {

    public BooleanNode() {
    }

    public BooleanNode(boolean value) {
        super(value);
    }
}
