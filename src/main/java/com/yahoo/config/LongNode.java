/*
 * Long leaf node; the empty constructor leaves the value null.
 */
package com.yahoo.config;

public class LongNode extends LeafNode<Long> {

    public LongNode() {
    }

    public LongNode(long value) {
        super(value);
    }
}
