/*
 * Double leaf node; the empty constructor leaves the value null.
 */
package com.yahoo.config;

public class DoubleNode extends LeafNode<Double> {

    public DoubleNode() {
    }

    public DoubleNode(double value) {
        super(value);
    }
}
