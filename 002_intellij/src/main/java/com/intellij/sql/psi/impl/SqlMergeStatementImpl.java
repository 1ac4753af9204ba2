/*
 * Models a MERGE statement whose parts are reached through its DML instruction child. The source
 * is the first USING clause directly inside that instruction, and no clause is reported as the
 * target.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlMergeStatementImpl extends SqlDmlStatementImpl implements SqlMergeStatement {
  public SqlMergeStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlMergeStatement(this);
  }

  @Nullable
  @Override
  public SqlDmlInstruction getMergeInstruction() {
    return findChildByClass(SqlDmlInstruction.class);
  }

  /**
   * Returns null when the statement has no DML instruction. getChildrenOfType also returns null
   * when no USING clause is present, and getSource handles both cases.
   */
  private SqlClause[] getCandidats() {
    SqlDmlInstruction dml = getMergeInstruction();
    return dml == null ? null : PsiTreeUtil.getChildrenOfType(dml, SqlUsingClause.class);
  }

  @Nullable
  @Override
  public SqlClause getTarget() {
    // The INTO target is a table reference of the merge instruction, not a clause.
    return null;
  }

  @Nullable
  @Override
  public SqlClause getSource() {
    SqlClause[] classes = getCandidats();
    // The first USING clause is the source.
    return classes != null && classes.length >= 1 ? classes[0] : null;
  }

}
