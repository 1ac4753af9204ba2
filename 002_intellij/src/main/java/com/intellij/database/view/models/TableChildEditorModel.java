package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableChild;

import org.jetbrains.annotations.NotNull;

/**
 * Editor model for an object owned by a table (column, key, index, foreign key).
 */
public class TableChildEditorModel<Impl extends DeTableChild> extends ObjectEditorModel<Impl> {
  public TableChildEditorModel(@NotNull Impl object, @NotNull EditorModelsCache models) {
    super(object, models);
  }

  /**
   * Read straight from the wrapped object's table field; the builders stub columns into this
   * table.
   */
  public @NotNull DeTable getTable() {
    return myObject.table;
  }
}
