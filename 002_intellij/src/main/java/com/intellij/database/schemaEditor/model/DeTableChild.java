/*
 * Base for objects that belong to a table. It holds the owning table, which defaults to
 * DeTable.STUB and so is never null. It reports that table both as parent and as table, and
 * copyFrom remaps it through the copier without children.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;

import org.jetbrains.annotations.NotNull;

public abstract class DeTableChild extends DeObject implements DasTableChild {
  public @NotNull DeTable table = DeTable.STUB;

  protected DeTableChild(@NotNull DeModel model) {
    super(model);
  }

  public DeTableChild(@NotNull String name, @NotNull DeTable table, @NotNull DeModel model) {
    super(name, model);
    this.table = table;
  }

  @Override
  public @NotNull DeObject copyFrom(@NotNull DeObject obj, boolean withChildren, @NotNull DeCopier copier) {
    super.copyFrom(obj, withChildren, copier);
    table = copier.copy(((DeTableChild)obj).table, false);
    return this;
  }

  @Override
  public @NotNull DeObject getParent() {
    return table;
  }

  public String getTableName() {
    return table.getName();
  }

  @Override
  public DasTable getTable() {
    return table;
  }
}
