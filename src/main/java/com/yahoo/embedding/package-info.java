/**
 * Marks this package for export so other OSGi bundles can use its config class.
 */
@ExportPackage
package com.yahoo.embedding;

import com.yahoo.osgi.annotation.ExportPackage;
