package com.yahoo.config;

import java.util.Objects;

/**
 * A node holding one value, or null when no value was given. Two nodes of the same class are
 * equal when their values are.
 */
public abstract class LeafNode<T> implements Cloneable {

    protected T value;

    protected LeafNode() {
    }

    protected LeafNode(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }

    /**
     * A copy of this node holding the given value.
     */
    @SuppressWarnings("unchecked")
    LeafNode<T> withValue(T newValue) {
        try {
            LeafNode<T> copy = (LeafNode<T>) clone();
            copy.value = newValue;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(value, ((LeafNode<?>) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
