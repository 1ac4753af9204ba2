/*
 * Holds a ColumnEditorModel for subclasses. commit() passes straight to the model's commit and
 * returns self(), so builder calls can be chained.
 */
package com.intellij.database.view.models.builder;

import com.intellij.database.schemaEditor.model.build.DeBuilderBase;
import com.intellij.database.view.models.ColumnEditorModel;

import org.jetbrains.annotations.NotNull;

/**
 * Fluent builder over a ColumnEditorModel. Nothing reaches the column until commit().
 */
public class ColumnModelBuilder<Self extends ColumnModelBuilder<?>> extends DeBuilderBase<Self> {

  protected final ColumnEditorModel myColumnModel;

  protected ColumnModelBuilder(@NotNull ColumnEditorModel columnModel) {
    myColumnModel = columnModel;
  }

  public Self commit() {
    myColumnModel.commit();
    return self();
  }
}
