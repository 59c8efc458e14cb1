package com.yahoo.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Runs the members that the generated classes keep private for a config framework: merging
 * builders, the restart check and setting a value given as text.
 */
public class ConfigInstanceUtil {

    /**
     * Merges source into destination through destination's own override: values set on source
     * win, unset ones keep destination's.
     */
    public static <BUILDER extends ConfigBuilder> void setValues(BUILDER destination, BUILDER source) {
        invoke(destination.getClass(), destination, "override", source);
    }

    public static <CONFIG extends ConfigInstance> ChangesRequiringRestart getChangesRequiringRestart(CONFIG from, CONFIG to) {
        return (ChangesRequiringRestart) invoke(from.getClass(), from, "getChangesRequiringRestart", to);
    }

    public static boolean containsFieldsFlaggedWithRestart(Class<? extends ConfigInstance> configClass) {
        return (Boolean) invoke(configClass, null, "containsFieldsFlaggedWithRestart");
    }

    /**
     * Sets the field from text through the builder's own text setter, which parses it.
     */
    public static void setValue(ConfigBuilder builder, String fieldName, String value) {
        invoke(builder.getClass(), builder, fieldName, value);
    }

    private static Object invoke(Class<?> type, Object target, String methodName, Object... args) {
        try {
            Method method = type.getDeclaredMethod(methodName, Arrays.stream(args).map(Object::getClass).toArray(Class<?>[]::new));
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no " + methodName + " taking " + Arrays.toString(args), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException cause) throw cause;
            throw new IllegalStateException(e.getCause());
        }
    }
}
