/*
 * String leaf node; the empty constructor leaves the value null.
 */
package com.yahoo.config;

public class StringNode extends LeafNode<String> {

    public StringNode() {
    }

    public StringNode(String value) {
        super(value);
    }
}
