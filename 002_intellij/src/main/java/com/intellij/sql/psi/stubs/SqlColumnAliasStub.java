package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.Nullable;

/**
 * Stub of a column alias of a view (CREATE VIEW v(a, b) ...).
 */
public class SqlColumnAliasStub extends SqlTypedDefinitionStub<SqlColumnAliasDefinition> {
  /**
   * Name and type may each be null, for example an alias list whose column types are not known.
   */
  public SqlColumnAliasStub(StubElement parent, @Nullable StringRef name, @Nullable StringRef type) {
    super(parent, SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION, name, type);
  }
}
