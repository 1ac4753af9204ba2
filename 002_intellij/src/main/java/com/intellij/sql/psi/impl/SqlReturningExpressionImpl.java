/*
 * Gives an expression that wraps a DML instruction the row type of that instruction's RETURNING
 * clause. It falls back to the ordinary expression type when there is no clause or the clause has
 * no type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

public class SqlReturningExpressionImpl extends SqlExpressionImpl {
  public SqlReturningExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlDmlInstruction instruction = findChildByClass(SqlDmlInstruction.class);
    // Searches all descendants of the instruction, not only its direct children, and takes the
    // first RETURNING clause found.
    SqlReturningClause clause = PsiTreeUtil.findChildOfType(instruction, SqlReturningClause.class);
    SqlType type = clause != null? clause.getSqlType() : null;
    return type != null? type : super.getSqlType();
  }
}
