/*
 * Registers the FreeMarker template inspections with the platform by returning their classes,
 * seven in all, including the import-call inspection that offers include or import fixes.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInspection.InspectionToolProvider;

import org.jetbrains.annotations.NotNull;

public class FtlInspectionToolProvider implements InspectionToolProvider {
  @NotNull
  @Override
  public Class[] getInspectionClasses() {
    return new Class[]{
      FtlWellformednessInspection.class,
      FtlReferencesInspection.class,
      FtlFileReferencesInspection.class,
      FtlDeprecatedBuiltInsInspection.class,
      FtlTypesInspection.class,
      FtlCallsInspection.class,
      FtlImportCallInspection.class
    };
  }
}
