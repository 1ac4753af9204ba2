/*
 * Models a clause that names a target table expression, optionally with a column list. It exposes
 * that target both as a table type and as a source of names during resolution. getTargetType and
 * processExtraDeclarations both start from getTargetExpression. For places outside the target,
 * resolution offers the target's qualifier or columns before the implicit context declarations.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlOnTargetClauseImpl extends SqlClauseImpl implements SqlExtraDeclarationsProvider {
  public SqlOnTargetClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlExpression getTargetExpression() {
    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);
    // With a column list, the target is the list's table expression; otherwise it is the first
    // direct child that is an expression, or null.
    return list != null ? list.getTableExpression() : findChildByClass(SqlExpression.class);
  }

  public SqlTableType getTargetType() {
    SqlExpression expression = getTargetExpression();
    if (expression == null) return SqlTableTypeBase.EMPTY_TABLE;

    // The column list's references rename the target's columns through alias; if they are empty,
    // the table type is returned unaliased.
    List<SqlReferenceExpression> names = SqlImplUtil.getReferenceList(findChildByClass(SqlTableColumnsList.class));
    SqlTableType tableType = SqlTableTypeBase.ensureTableType(expression.getSqlType(), expression, this);
    return names.isEmpty() ? tableType : tableType.alias(null, this, names);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlClause(this);
  }

  @Override
  public boolean processExtraDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression expression = getTargetExpression();
    // When a column list exists, the list is the subtree to compare with, since the expression
    // sits inside it.
    PsiElement targetParent = expression != null && expression.getParent() instanceof SqlTableColumnsList ?
                              expression.getParent()
                                                                                                          : expression;
    // A place coming from the target itself, or a clause with no target, gets only the implicit
    // context declarations, so names inside the target are not offered the target's own columns.
    if (lastParent == targetParent || expression == null) return super.processImplicitContextDeclarations(processor, state, lastParent, place);

    if (expression instanceof SqlReferenceExpression) {
      // A reference target is handled through its qualifier; a false result stops the whole walk.
      if (!SqlImplUtil.processQualifier((SqlReferenceExpression)expression, processor, state, place)) return false;
    }
    else {
      if (expression instanceof PsiNamedElement && !processor.execute(expression, state)) return false;

      // Other targets are offered themselves when they are named elements, then the columns of
      // their type when it is a table type.
      SqlType type = expression.getSqlType();
      if (type instanceof SqlTableType && !SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state)) return false;
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
