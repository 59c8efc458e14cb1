/*
 * Integer leaf node; the empty constructor leaves the value null.
 */
package com.yahoo.config;

public class IntegerNode extends LeafNode<Integer> {

    public IntegerNode() {
    }

    public IntegerNode(int value) {
        super(value);
    }
}
