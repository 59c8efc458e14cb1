package com.yahoo.config;

/**
 * A node holding one constant of a generated enum. Subclasses assign the protected field value
 * themselves and parse names in doSetValue.
 */
public abstract class EnumNode<E extends Enum<E>> extends LeafNode<E> {

    protected EnumNode() {
    }

    /**
     * The subclass assigns value right after this; hasValue only tells whether it gives one.
     */
    protected EnumNode(boolean hasValue) {
    }

    /**
     * Does the work of setValue.
     */
    protected abstract boolean doSetValue(String name);

    /**
     * Takes the constant of that exact name and returns true, or returns false and keeps the
     * value when no constant has that name.
     */
    public boolean setValue(String name) {
        return doSetValue(name);
    }
}
