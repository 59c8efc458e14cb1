package com.yahoo.osgi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a package whose classes other OSGi bundles may import.
 */
@Target(ElementType.PACKAGE)
public @interface ExportPackage {
}
