/*
 * PSI node for a concatenation of string literals that always reports the default STRING type of
 * the element's SQL dialect, whatever its parts contain.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStringLiteralConcatenation;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

public class SqlStringLiteralConcatenationImpl extends SqlLiteralExpressionImpl implements SqlStringLiteralConcatenation {
  public SqlStringLiteralConcatenationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    return SqlTypeFactory.defaultType(SqlType.Category.STRING, SqlImplUtil.getSqlDialectSafe(this));
  }
}
