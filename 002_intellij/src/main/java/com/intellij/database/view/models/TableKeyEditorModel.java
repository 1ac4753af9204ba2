/*
 * Edits a table key's column list and keeps its generated name in step. The constructor first
 * replaces each null column entry through stubbize. It then builds a helper that produces names
 * from the primary-key name template and runs it once. On commit the helper runs again, and
 * modify() is called if the name changed, before the parent commit proceeds.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.sql.util.NameTemplate;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TableKeyEditorModel extends TableChildEditorModel<DeTableKey> {
  private final EditorModelUtil.GeneratedNameHelper myGenHelper;

  public TableKeyEditorModel(@NotNull DeTableKey object, @NotNull EditorModelsCache models) {
    super(object, models);
    fix();
    myGenHelper = new EditorModelUtil.GeneratedNameHelper(object, new NameTemplate.PrimaryKeyNameTemplate(models.settings));
    myGenHelper.updateGenerated();
  }

  private void fix() {
    List<DeColumn> columns = myObject.columns;
    // Replaces entries in place, so the positions of columns in the key are preserved.
    for (int i = 0; i < columns.size(); i++) {
      DeColumn column = columns.get(i);
      if (column == null) {
        columns.set(i, EditorModelUtil.stubbize(column, myObject.table, myObject.model));
      }
    }
  }

  public @NotNull List<DeColumn> getColumns() {
    return Collections.unmodifiableList(myObject.columns);
  }

  public void setColumns(@NotNull List<DeColumn> columns) {
    // Equal lists, meaning the same elements in the same order, leave the key untouched and do not
    // call modify().
    if (myObject.columns.equals(columns)) return;

    // The existing list is refilled rather than swapped out, so views returned by getColumns see
    // the new columns.
    myObject.columns.clear();
    myObject.columns.addAll(columns);
    modify();
  }

  public int getColumnsCount() {
    return myObject.columns.size();
  }

  @Override
  public void commit() {
    // A regenerated name is marked as a modification before the parent commit runs.
    if (myGenHelper.updateGenerated()) modify();
    super.commit();
  }
}
