package com.intellij.sql.psi;

import com.intellij.openapi.util.Key;

/**
 * Properties of a SQL file's text that may change along the file (see
 * {@link SqlFile#getAttributeAt}).
 */
public interface SqlFileAttributes {
  /** The statement delimiter in force at an offset. */
  Key<String> DELIMITER = Key.create("SQL_FILE_DELIMITER");
}
