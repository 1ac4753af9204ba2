/*
 * A table key over an explicit column list that never reports itself as primary and always has the
 * kind KEY. The column list and copying come from DeColumnList.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public class DeConstraint extends DeColumnList implements DasTableKey {
  @SuppressWarnings("unused")
  public DeConstraint(@NotNull DeModel model) {
    super(model);
  }

  public DeConstraint(@NotNull String name, @NotNull DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @NotNull
  @Override
  public DeObject emptyClone(@NotNull DeModel model) {
    // Only the model is set, so copyFrom is expected to fill in the name, table and columns.
    return new DeConstraint(model);
  }

  @Override
  public boolean isPrimary() {
    // Fixed to false for every instance.
    return false;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.KEY;
  }
}
