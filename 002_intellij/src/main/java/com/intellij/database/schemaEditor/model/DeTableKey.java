package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A table key is a column list whose primary status is not stored on the key itself. isPrimary
 * reads it from the owning table's key set, and the alteration check compares that status before
 * falling back to the column-list comparison.
 */
public class DeTableKey extends DeColumnList implements DasTableKey {
  protected DeTableKey(@NotNull DeModel model) {
    super(model);
  }

  public DeTableKey(@NotNull String name, @NotNull DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @Override
  public @NotNull DeObject emptyClone(@NotNull DeModel model) {
    return new DeTableKey(model);
  }

  @Override
  public @NotNull DeObject copyFrom(@NotNull DeObject obj, boolean withChildren, @NotNull DeCopier copier) {
    super.copyFrom(obj, withChildren, copier);
    return this;
  }

  @Override
  public boolean isAlteredIgnoringChild(@NotNull DeObject other, @NotNull Collection<? extends DeObject> children,
                                        @NotNull Collection<? extends DasObject> otherChildren) {
    return isPrimary() != ((DeTableKey)other).isPrimary() || super.isAlteredIgnoringChild(other, children, otherChildren);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  public boolean isPrimary() {
    // Identity comparison: a key counts as primary only while its own table's keys set holds this
    // exact instance as primary key. A key still attached to DeTable.STUB therefore depends on the
    // stub's key set.
    return table.keys.getPrimaryKey() == this;
  }
}
