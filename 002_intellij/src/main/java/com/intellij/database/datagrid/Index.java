package com.intellij.database.datagrid;

/**
 * A row or column position. Two indices are equal when they are of the same class and kind (row or
 * column) and point at the same position, so they can be kept in hash sets and queues.
 */
public abstract class Index {
  protected final int value;
  protected final boolean row;

  protected Index(int value, boolean row) {
    this.value = value;
    this.row = row;
  }

  public int asInteger() {
    return value;
  }

  public boolean isRow() {
    return row;
  }

  /**
   * Row 2 and column 2 are never equal, and neither is a ModelIndex equal to a ViewIndex of the
   * same number.
   */
  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((Index)o).value == value && ((Index)o).row == row;
  }

  /**
   * Rows map to value and columns to -value-1, so row 3 hashes to 3 and column 3 to -4.
   */
  @Override
  public int hashCode() {
    return row ? value : -value - 1;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + (row ? "(row " : "(column ") + value + ")";
  }
}
