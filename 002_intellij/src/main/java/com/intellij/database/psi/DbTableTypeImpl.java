/*
 * Presents a user-defined table type as a table. It is never a system or temporary table, and its
 * column attributes come from the delegate, which the constructor asserts is a DasTable.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasUserDefinedType;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbTableTypeImpl extends DbCustomTypeImpl implements DbTable {
  public DbTableTypeImpl(final DbElement parent, final DasUserDefinedType delegate) {
    super(parent, delegate);
    assert delegate instanceof DasTable;
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    return false;
  }

  @Override
  public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
    DasTable t = (DasTable)getDelegate();
    // A null delegate yields an empty attribute set instead of a failure.
    return t != null ? t.getColumnAttrs(columnInfo) : Collections.emptySet();
  }
}
