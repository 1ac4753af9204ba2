package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * One key of a row ordering: what to sort by and in which direction.
 */
public final class RowSortOrder<T> {
  /**
   * UNSORTED asks to drop a column from the ordering; an ordering itself holds ASC and DESC keys only.
   */
  public enum Type {ASC, DESC, UNSORTED}

  private final T myColumn;
  private final Type myOrder;

  /**
   * Only asc and desc call this, so an instance never holds UNSORTED.
   */
  private RowSortOrder(@NotNull T column, @NotNull Type order) {
    myColumn = column;
    myOrder = order;
  }

  @NotNull
  public static <T> RowSortOrder<T> asc(@NotNull T column) {
    return new RowSortOrder<>(column, Type.ASC);
  }

  @NotNull
  public static <T> RowSortOrder<T> desc(@NotNull T column) {
    return new RowSortOrder<>(column, Type.DESC);
  }

  @NotNull
  public T getColumn() {
    return myColumn;
  }

  @NotNull
  public Type getOrder() {
    return myOrder;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RowSortOrder && ((RowSortOrder<?>)o).myColumn.equals(myColumn) && ((RowSortOrder<?>)o).myOrder == myOrder;
  }

  /**
   * The two directions of one column hash one apart (ASC adds 0, DESC adds 1).
   */
  @Override
  public int hashCode() {
    return myColumn.hashCode() * 2 + myOrder.ordinal();
  }

  @Override
  public String toString() {
    return myColumn + " " + myOrder;
  }
}
