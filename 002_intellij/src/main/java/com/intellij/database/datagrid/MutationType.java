package com.intellij.database.datagrid;

/**
 * How a pending change touches its row.
 */
public enum MutationType {
  INSERT,
  MODIFY,
  DELETE
}
