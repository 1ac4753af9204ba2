/*
 * Supplies name resolution and a row type for a RETURNING clause that sits inside a DML
 * instruction. During resolution, the parent instruction's target expression contributes its
 * declarations first, but only when its type is a table type; inherited lookup runs afterwards.
 * The clause's own type is built from its child expressions, in the same way as a select list.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReturningClauseImpl extends SqlCompositeElementImpl implements SqlReturningClause {
  public SqlReturningClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression expression = getTargetExpression();
    // The target's declarations are skipped when the lookup climbed up through that target
    // expression itself.
    if (expression != null && expression != lastParent) {
      SqlType sqlType = expression.getSqlType();
      // A false result means the processor asked to stop, so it is returned at once and the
      // superclass lookup never runs.
      if (sqlType instanceof SqlTableType && !SqlImplUtil.processDeclarationsInType((SqlTableType)sqlType, processor, state)) return false;
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  public SqlExpression getTargetExpression() {
    PsiElement parent = getParent();
    // Precondition: the parent must be a DML instruction. With assertions disabled, any other
    // parent fails with a ClassCastException at the cast instead.
    assert parent instanceof SqlDmlInstruction;
    return ((SqlDmlInstruction)parent).getTargetExpression();
  }

  @Nullable
  @Override
  public SqlType getSqlType() {
    List<SqlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
    // Having no child expressions yields null rather than an empty row type.
    return expressions.isEmpty() ? null : SqlImplUtil.getSelectType(expressions, this);
  }
}
