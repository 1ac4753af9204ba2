/*
 * Holds one dialect's exporter registry, DDL operation set and editor capability flags, and hands
 * them out. Each generator or export helper it creates shares the same exporters (and, for
 * generators, the same operations) but gets the caller's context and, for export helpers, the
 * caller's model. canExport asks the registry whether an exporter exists for an object.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;

import org.jetbrains.annotations.NotNull;

public class SchemaEditor {
  private final SchemaExporters mySchemaExporters;
  private final DdlOperations myDdlOperations;
  private final DatabaseEditorCapabilities.DbEditorCaps myDbEditorCaps;

  @NotNull
  public DdlGenerator createGenerator(@NotNull DatabaseEditorContext context) {
    // A new generator is built on every call; only the context differs between generators from the
    // same editor.
    return new DdlGenerator(myDdlOperations, mySchemaExporters, context);
  }

  @NotNull
  public SchemaExportHelper createExportHelper(@NotNull DatabaseEditorContext context, @NotNull DasModel model) {
    return new SchemaExportHelper(mySchemaExporters, context, model);
  }

  public boolean canExport(@NotNull DasObject object) {
    // A null lookup means the registry has no exporter for this object, so it cannot be exported.
    return mySchemaExporters.get(object) != null;
  }

  public SchemaEditor(@NotNull SchemaExporters exporters, @NotNull DdlOperations operations, @NotNull DatabaseEditorCapabilities.DbEditorCaps caps) {
    mySchemaExporters = exporters;
    myDdlOperations = operations;
    myDbEditorCaps = caps;
  }

  @NotNull
  public DdlOperations getDdlOperations() {
    return myDdlOperations;
  }

  @NotNull
  public DatabaseEditorCapabilities.DbEditorCaps getDbEditorCaps() {
    return myDbEditorCaps;
  }
}
