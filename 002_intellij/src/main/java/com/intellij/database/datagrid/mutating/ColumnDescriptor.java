package com.intellij.database.datagrid.mutating;

/**
 * What statements that write a column need to know of it: name, JDBC type and size.
 */
public interface ColumnDescriptor {
  /**
   * Matched ignoring case when import columns are paired by name.
   */
  String getName();

  /** The java.sql.Types code. */
  int getType();

  String getTypeName();

  /** The name of the Java class of the values ("" when unknown). */
  String getJavaClassName();

  int getSize();

  int getScale();
}
