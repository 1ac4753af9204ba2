package com.intellij.database.model.properties;

/**
 * The ON CONFLICT clause of an SQLite constraint.
 */
public enum SqliteOnConflictAlgorithm {
  /**
   * Constant names match the SQL keywords, e.g. ON CONFLICT REPLACE.
   */
  ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
