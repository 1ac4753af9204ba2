/*
 * Base for SQL token types that are also leaf element types; it only passes a debug name, and
 * optionally a dialect, to SqlTokenType.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.ILeafElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class SqlLeafTokenType extends SqlTokenType implements ILeafElementType {
  public SqlLeafTokenType(@NotNull @NonNls final String debugName) {
    super(debugName);
  }

  public SqlLeafTokenType(@NotNull @NonNls String debugName, SqlLanguageDialect dialect) {
    super(debugName, dialect);
  }
}
