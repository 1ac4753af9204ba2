/*
 * Pairs a grid column with the value a statement binds for it. Every ColumnDescriptor getter is
 * forwarded to the column.
 */
package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.DataConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** A column and the value a statement binds for it. */
public final class ColumnQueryData implements ColumnDescriptor {
  private final DataConsumer.Column myColumn;
  private final Object myObject;

  public ColumnQueryData(@NotNull DataConsumer.Column column, @Nullable Object object) {
    myColumn = column;
    myObject = object;
  }

  @NotNull
  public DataConsumer.Column getColumn() {
    return myColumn;
  }

  @Nullable
  public Object getObject() {
    return myObject;
  }

  @Override
  public String getName() {
    return myColumn.getName();
  }

  @Override
  public int getType() {
    return myColumn.getType();
  }

  @Override
  public String getTypeName() {
    return myColumn.getTypeName();
  }

  @Override
  public String getJavaClassName() {
    return myColumn.getJavaClassName();
  }

  @Override
  public int getSize() {
    return myColumn.getSize();
  }

  @Override
  public int getScale() {
    return myColumn.getScale();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ColumnQueryData)) return false;
    ColumnQueryData data = (ColumnQueryData)o;
    // Only the column's number and name are compared, not the whole column, along with the value.
    // deepEquals makes array values such as byte[] compare by content.
    return myColumn.columnNum == data.myColumn.columnNum && Objects.equals(myColumn.name, data.myColumn.name) &&
           Objects.deepEquals(myObject, data.myObject);
  }

  @Override
  public int hashCode() {
    // The value is left out of the hash, so entries for the same column number and name hash alike
    // whatever their values. This stays consistent with equals.
    return 31 * myColumn.columnNum + Objects.hashCode(myColumn.name);
  }

  @Override
  public String toString() {
    return myColumn.name + "=" + myObject;
  }
}
