/*
 * Read-only list of struct elements: List.copyOf snapshots the given list, so later edits to it
 * are not seen, and null elements are rejected.
 */
package com.yahoo.config;

import java.util.AbstractList;
import java.util.List;

/**
 * An unmodifiable array of struct elements.
 */
public class InnerNodeVector<NODE extends InnerNode> extends AbstractList<NODE> {

    private final List<NODE> nodes;

    public InnerNodeVector(List<NODE> nodes) {
        this.nodes = List.copyOf(nodes);
    }

    @Override
    public NODE get(int index) {
        return nodes.get(index);
    }

    @Override
    public int size() {
        return nodes.size();
    }
}
