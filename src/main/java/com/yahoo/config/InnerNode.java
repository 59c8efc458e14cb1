package com.yahoo.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Base of configs, their nested structs and their array and map elements. Two nodes of the same
 * class are equal when all their fields are.
 */
public abstract class InnerNode {

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Arrays.equals(fieldValues(), ((InnerNode) other).fieldValues());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fieldValues());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + Arrays.toString(fieldValues());
    }

    private Object[] fieldValues() {
        return Arrays.stream(getClass().getDeclaredFields())
                .filter(field -> ! Modifier.isStatic(field.getModifiers()))
                .map(this::valueOf)
                .toArray();
    }

    private Object valueOf(Field field) {
        try {
            field.setAccessible(true);
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
