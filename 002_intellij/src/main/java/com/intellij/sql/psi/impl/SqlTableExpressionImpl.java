/*
 * Models a query's table expression: the FROM clause together with the optional WHERE, GROUP BY,
 * HAVING, ORDER BY, WHEN and hierarchical clauses. Each clause is found by looking up a direct
 * child node of the matching element type, so any getter returns null when that clause is absent.
 * Name resolution comes in through processDeclarations, which offers the declarations of the FROM
 * clause and then those of the hierarchical clause to a scope processor. The expression's SQL type
 * is taken from the FROM clause's expression, and falls back to the shared empty table type when
 * that is unavailable.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlHierarchicalClause;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhenClause;
import com.intellij.sql.psi.SqlWhereClause;

import org.jetbrains.annotations.NotNull;

public class SqlTableExpressionImpl extends SqlExpressionImpl implements SqlTableExpression {

  public SqlTableExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTableExpression(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // The clause equal to lastParent is skipped so the walk does not go back into the subtree it
    // came up from. FROM is offered first, so its declarations reach the processor before those of
    // the hierarchical clause.
    final PsiElement fromClause = getFromClause();
    if (fromClause != null && lastParent != fromClause) {
      // A false return means the processor has finished, so the walk stops here and passes false
      // up to the caller.
      if (!fromClause.processDeclarations(processor, state, lastParent, place)) return false;
    }
    final SqlHierarchicalClause hierarchicalClause = getHierarchicalClause();
    if (hierarchicalClause != null && lastParent != hierarchicalClause) {
      if (!hierarchicalClause.processDeclarations(processor, state, lastParent, place)) return false;
    }
    // Returning true lets the caller go on resolving in outer scopes.
    return true;
  }

  public SqlHierarchicalClause getHierarchicalClause() {
    // findChildByType gives the first direct child of that element type, or null when there is
    // none.
    return (SqlHierarchicalClause)findChildByType(SqlCompositeElementTypes.SQL_HIERARCHICAL_QUERY_CLAUSE);
  }

  @Override
  public SqlFromClause getFromClause() {
    return (SqlFromClause)findChildByType(SqlCompositeElementTypes.SQL_FROM_CLAUSE);
  }

  public SqlWhereClause getWhereClause() {
    return (SqlWhereClause)findChildByType(SqlCompositeElementTypes.SQL_WHERE_CLAUSE);
  }

  @Override
  public SqlGroupByClause getGroupByClause() {
    return (SqlGroupByClause)findChildByType(SqlCompositeElementTypes.SQL_GROUP_BY_CLAUSE);
  }

  public SqlOrderByClause getOrderByClause() {
    return (SqlOrderByClause)findChildByType(SqlCompositeElementTypes.SQL_ORDER_BY_CLAUSE);
  }

  public SqlWhenClause getWhenClause() {
    return (SqlWhenClause)findChildByType(SqlCompositeElementTypes.SQL_WHEN_CLAUSE);
  }

  @Override
  public SqlHavingClause getHavingClause() {
    return (SqlHavingClause)findChildByType(SqlCompositeElementTypes.SQL_HAVING_CLAUSE);
  }

  @NotNull
  @Override
  public SqlTableType getSqlType() {
    // Each step tolerates a missing piece: no FROM clause, no FROM expression or a non-table type
    // all end in EMPTY_TABLE, so the result is never null.
    final SqlFromClause fromClause = getFromClause();
    final SqlExpression fromE = fromClause == null ? null : fromClause.getFromExpression();
    final SqlType type = fromE == null ? null : fromE.getSqlType();
    return type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;
  }
}
