/*
 * Models an INSERT statement; its DML instructions are the direct children of type
 * SqlDmlInstruction. During resolution, the query expression child, if one exists, is offered to
 * the processor first, and then the superclass handling runs.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlInsertStatementImpl extends SqlDmlStatementImpl implements SqlInsertStatement {
  public SqlInsertStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(final SqlVisitor visitor) {
    visitor.visitSqlInsertStatement(this);
  }

  @Override
  public List<SqlDmlInstruction> getDmlInstructions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlDmlInstruction.class);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    final SqlQueryExpressionImpl expression = findChildByClass(SqlQueryExpressionImpl.class);
    // The query is skipped when the lookup came up from inside it, so that subtree is not
    // processed twice; if the processor returns false, the walk stops at once.
    if (lastParent != expression && expression != null) {
      if (!expression.processDeclarations(processor, state, lastParent, place)) return false;
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
