/*
 * Registers a string-keyed stub index from table names to their SQL definitions, looked up through
 * KEY.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.psi.SqlDefinition;

import org.jetbrains.annotations.NotNull;

/**
 * Name index of the tables that SQL files define.
 */
public class SqlTableNameIndex extends StringStubIndexExtension<SqlDefinition> {
  /**
   * Created once here, so every lookup and getKey share the same key instance.
   */
  public static final StubIndexKey<String, SqlDefinition> KEY = StubIndexKey.createIndexKey("sql.table.names");

  @NotNull
  @Override
  public StubIndexKey<String, SqlDefinition> getKey() {
    return KEY;
  }
}
