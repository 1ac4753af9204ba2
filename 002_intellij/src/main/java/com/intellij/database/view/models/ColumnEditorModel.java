/*
 * Editor model for one column's data type, default value and flags. Each setter compares the new
 * value with the stored one and calls modify() only on a real change, so setting a value that is
 * already there does not mark the model as modified.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor model for a column; setters write into the wrapped DeColumn and call modify() only when
 * the value actually changes.
 */
public class ColumnEditorModel extends TableChildEditorModel<DeColumn> {
  public ColumnEditorModel(@NotNull DeColumn object, @NotNull EditorModelsCache models) {
    super(object, models);
  }

  public @NotNull String getDataType() {
    return myObject.dataType;
  }

  public void setDataType(@NotNull String dataType) {
    if (dataType.equals(myObject.dataType)) return;
    myObject.dataType = dataType;
    modify();
  }

  public @Nullable String getDefault() {
    return myObject.defaultValue;
  }

  public void setDefault(@Nullable String defaultValue) {
    // Comparing.equal also accepts null on either side, so setting null when the default is
    // already null is a no-op.
    if (Comparing.equal(defaultValue, myObject.defaultValue)) return;
    myObject.defaultValue = defaultValue;
    modify();
  }

  public boolean isNotNull() {
    return myObject.flags.contains(DeColumn.Flag.NOT_NULL);
  }

  public void setNotNull(boolean notNull) {
    setFlag(DeColumn.Flag.NOT_NULL, notNull);
  }

  public boolean isAutoInc() {
    return myObject.flags.contains(DeColumn.Flag.AUTO_INC);
  }

  public void setAutoInc(boolean autoInc) {
    setFlag(DeColumn.Flag.AUTO_INC, autoInc);
  }

  private void setFlag(@NotNull DeColumn.Flag flag, boolean value) {
    // Set.add and Set.remove return true only when the set changed. For example, setNotNull(true)
    // on a column that is already NOT_NULL calls no modify().
    boolean changed = value ? myObject.flags.add(flag) : myObject.flags.remove(flag);
    if (changed) modify();
  }
}
