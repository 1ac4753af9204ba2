/*
 * Wraps a model index as a table child, forwarding its uniqueness and function-based flags to the
 * delegate index.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class DbIndexImpl extends DbKIFKImpl<DasIndex> implements DbIndex {
  public DbIndexImpl(DbTable table, DasIndex delegate) {
    super(table, delegate);
  }

  /**
   * Feeds the base getColumnsRef, which maps these raw model columns into elements; the base
   * version throws instead.
   */
  @Override
  protected MultiRef<? extends DasTypedObject> getDelegateColumnsRef() {
    return getDelegate().getColumnsRef();
  }

  @Override
  public @NotNull DasIndex.Sorting getColumnSorting(@NotNull DasTypedObject column) {
    // Both casts yield null instead of throwing, so a column that is not a wrapped element, or
    // whose delegate is not typed, reports NONE.
    DbElement dbElement = ObjectUtils.tryCast(column, DbElement.class);
    DasTypedObject delegatedColumn = ObjectUtils.tryCast(dbElement == null ? null : dbElement.getDelegate(), DasTypedObject.class);
    if (delegatedColumn == null) return DasIndex.Sorting.NONE;
    return getDelegate().getColumnSorting(delegatedColumn);
  }

  @Override
  public boolean isUnique() {
    return getDelegate().isUnique();
  }

  @Override
  public boolean isFunctionBased() {
    return getDelegate().isFunctionBased();
  }
}
