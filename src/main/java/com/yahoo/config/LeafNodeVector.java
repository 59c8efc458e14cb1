package com.yahoo.config;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * An unmodifiable array of leaf nodes, one per value, each a copy of the template node.
 */
public class LeafNodeVector<REAL, NODE extends LeafNode<REAL>> extends AbstractList<NODE> {

    private final List<NODE> nodes = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public LeafNodeVector(List<REAL> values, NODE template) {
        for (REAL value : values) {
            nodes.add((NODE) template.withValue(value));
        }
    }

    @Override
    public NODE get(int index) {
        return nodes.get(index);
    }

    @Override
    public int size() {
        return nodes.size();
    }

    /**
     * The plain values, in order.
     */
    public List<REAL> asList() {
        return nodes.stream().map(LeafNode::value).toList();
    }
}
