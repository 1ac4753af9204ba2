/*
 * Models a table column whose type string, default value and flags are stored on the object itself
 * instead of being read from an edited object. isAlteredIgnoringChild compares those three fields
 * before deferring to the superclass, copyFrom copies them, and getDataType parses the type string
 * through DataTypeFactory each time it is called.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeColumn extends DeTableChild implements DasColumn {
  public enum Flag {
    NOT_NULL,
    AUTO_INC
  }

  @NotNull
  public String dataType = "int";
  @Nullable
  public String defaultValue = null;
  @NotNull
  public final Set<Flag> flags = ContainerUtil.newHashSet();

  @SuppressWarnings("unused")
  protected DeColumn(@NotNull DeModel model) {
    super(model);
  }

  public DeColumn(@NotNull String name, @NotNull DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @Override
  public boolean isAlteredIgnoringChild(@NotNull DeObject o,
                                        @NotNull Collection<? extends DeObject> children,
                                        @NotNull Collection<? extends DasObject> dasChildren) {
    // The cast assumes o is a DeColumn.
    DeColumn column = (DeColumn)o;
    // Flags are compared as element sets, so insertion order never counts; the three field checks
    // short-circuit before the superclass check runs.
    return !dataType.equals(column.dataType) ||
           !Comparing.equal(defaultValue, column.defaultValue) ||
           !Comparing.haveEqualElements(flags, column.flags) ||
           super.isAlteredIgnoringChild(o, children, dasChildren);
  }

  @NotNull
  @Override
  public DeObject emptyClone(@NotNull DeModel model) {
    return new DeColumn(model);
  }

  public boolean isEnabled() {
    return true;
  }

  public boolean isInTable() {
    // True only while this exact column is found in table.columns, for example false once it has
    // been removed from that list.
    return table.columns.contains(this);
  }

  @NotNull
  @Override
  public DeObject copyFrom(@NotNull DeObject o, boolean copyChildren, @NotNull DeCopier copier) {
    super.copyFrom(o, copyChildren, copier);
    DeColumn col = (DeColumn)o;
    dataType = col.dataType;
    defaultValue = col.defaultValue;
    // Clearing first drops flags that the source lacks; for example {NOT_NULL, AUTO_INC} copied
    // from {NOT_NULL} ends as {NOT_NULL}.
    flags.clear();
    flags.addAll(col.flags);
    return this;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    try {
      return DataTypeFactory.of(dataType);
    }
    catch (IllegalArgumentException e) {
      // A parse failure surfaces as UnsupportedOperationException, with the original
      // IllegalArgumentException kept as its cause.
      throw new UnsupportedOperationException(e);
    }
  }

  @Override
  public boolean isNotNull() {
    return flags.contains(Flag.NOT_NULL);
  }

  @Nullable
  @Override
  public String getDefault() {
    return defaultValue;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }
}
