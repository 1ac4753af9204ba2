/*
 * Bundles what DDL generators receive while generating: the schema state, the editor context, and
 * a function that turns a Runnable into an ActionCallback.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

public class DdlBuildingContext {
  private final DdlOperations.SchemaState myState;
  private final Function<Runnable, ActionCallback> myAsyncProcessor;
  private final DatabaseEditorContext myContext;

  public DdlBuildingContext(@NotNull DdlOperations.SchemaState state,
                            @NotNull Function<Runnable, ActionCallback> asyncProcessor,
                            @NotNull DatabaseEditorContext context) {
    myState = state;
    myAsyncProcessor = asyncProcessor;
    myContext = context;
  }

  @NotNull
  public DdlOperations.SchemaState getState() {
    return myState;
  }

  @NotNull
  public ActionCallback process(@NotNull Runnable r) {
    // How and when the Runnable runs, and what the returned callback reports, depends on the
    // function passed to the constructor.
    return myAsyncProcessor.fun(r);
  }

  @NotNull
  public DatabaseEditorContext getContext() {
    return myContext;
  }
}
