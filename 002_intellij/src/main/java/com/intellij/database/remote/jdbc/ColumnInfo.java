package com.intellij.database.remote.jdbc;

import java.io.Serializable;

/**
 * What the JDBC process needs to know of a column to convert a value for it.
 */
public class ColumnInfo implements Serializable {
  public final String javaClassName;
  public final String typeName;
  /** The {@link java.sql.Types} code. */
  public final int type;
  /** 1-based. */
  public final int index;

  /**
   * Nothing is checked: index should be the 1-based position and type a java.sql.Types code.
   */
  public ColumnInfo(String javaClassName, String typeName, int type, int index) {
    this.javaClassName = javaClassName;
    this.typeName = typeName;
    this.type = type;
    this.index = index;
  }

  @Override
  public String toString() {
    // Reads like "3: varchar (java.lang.String)".
    return index + ": " + typeName + " (" + javaClassName + ")";
  }
}
