package com.intellij.sql.smartenter;

import com.intellij.lang.SmartEnterProcessorWithFixers;

/**
 * "Complete Current Statement" in SQL: runs the SQL fixers on the element at the caret and its parents.
 */
public class SqlSmartEnterProcessor extends SmartEnterProcessorWithFixers {
  public SqlSmartEnterProcessor() {
    // Only the CREATE TABLE fixer is registered, so the shown code adds no fixer for any other
    // statement.
    addFixers(new SqlCreateTableFixer());
  }
}
