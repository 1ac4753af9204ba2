/*
 * Implements the PSI node for an SQL query expression, covering scope lookup and result typing.
 * processDeclarations feeds names to a resolve processor in a fixed order. The order is
 * select-clause names, then table-expression names, then extra declaration providers among the
 * children, then a leading WITH clause. It stops as soon as the processor returns false.
 * getSqlType derives the query's result type from a flatten clause, the select list, or the table
 * expression, in that order of preference.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlQueryExpressionImpl extends SqlExpressionImpl implements SqlQueryExpression {
  public SqlQueryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor v) {
    v.visitSqlQueryExpression(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, final PsiElement lastParent, @NotNull PsiElement place) {
    PsiElement select = getSelectClause();
    SqlTableExpression table = getTableExpression();

    // A lookup coming up from inside the select clause never sees that clause's own names.
    boolean allowSelectClauseDeclarations = select != null && lastParent != select;
    // inside the table expression, select-clause names are visible only in HAVING / GROUP BY of some dialects
    if (allowSelectClauseDeclarations && table != null && lastParent == table && PsiTreeUtil.isAncestor(table, place, false)) {
      DatabaseFamilyId family = SqlImplUtil.getSqlDialectSafe(this).getFamilyId();

      // && binds tighter than ||, so there are two cases. Places under HAVING qualify for MySQL or
      // H2, and places under GROUP BY qualify for MySQL, Postgres or H2. The search stops at the
      // nearest query expression, so the clause must belong to this query. Example: a Postgres
      // reference inside HAVING gets false.
      allowSelectClauseDeclarations =
        (family.isMysql() || family.isH2()) &&
        PsiTreeUtil.getParentOfType(place, SqlHavingClause.class, true, SqlQueryExpression.class) != null ||

        (family.isMysql() || family.isPostgres() || family.isH2()) &&
        PsiTreeUtil.getParentOfType(place, SqlGroupByClause.class, true, SqlQueryExpression.class) != null;
    }
    // select cannot be null here, because the flag was only set true when select is non-null.
    if (allowSelectClauseDeclarations && !select.processDeclarations(processor, state, lastParent, place)) return false;

    // The table expression's names are skipped when the lookup arrives from inside it.
    if (table != null && lastParent != table && !table.processDeclarations(processor, state, lastParent, place)) return false;

    for (SqlExtraDeclarationsProvider provider : SqlImplUtil.childrenTreeIt(this).filter(SqlExtraDeclarationsProvider.class)) {
      if (!provider.processExtraDeclarations(processor, state, lastParent, place)) return false;
    }

    // Only a WITH clause that is the very first child is consulted, and it is processed last.
    SqlWithClause withClause = ObjectUtils.tryCast(getFirstChild(), SqlWithClause.class);
    if (withClause != null &&
        !withClause.processDeclarations(processor, state, lastParent, place)) {
      return false;
    }

    // Returning true lets the resolve walk continue past this query.
    return true;
  }

  public SqlTableExpression getTableExpression() {
    return (SqlTableExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_EXPRESSION);
  }

  public SqlSelectClause getSelectClause() {
    return (SqlSelectClause)findChildByType(SqlCompositeElementTypes.SQL_SELECT_CLAUSE);
  }

  @NotNull
  public SqlType getSqlType() {
    // A flatten clause takes precedence over the select list. The result is a table type built
    // around the dialect's string type.
    PsiElement flattenClause = findChildByType(SqlCompositeElementTypes.SQL_QUERY_FLATTEN_CLAUSE);
    if (flattenClause != null) {
      return SqlTableTypeBase.ensureTableType(getSqlTypeForCategory(SqlType.Category.STRING), (SqlElement)flattenClause, null);
    }

    SqlTableExpression table = getTableExpression();
    SqlSelectClause select = getSelectClause();
    // Without a select clause the type comes from the table expression, or is UNKNOWN if that is
    // also absent.
    if (select == null) {
      return table == null ? SqlType.UNKNOWN : table.getSqlType();
    }
    List<SqlExpression> expressions = select.getExpressions();
    // When the select list holds no expressions and the table expression has a reference-list
    // child, the table's type is aliased with those references. Otherwise control falls through to
    // getSelectType, even with an empty list.
    if (expressions.isEmpty()) {
      SqlReferenceList list = PsiTreeUtil.getChildOfType(table, SqlReferenceList.class);
      if (list != null) {
        return table.getSqlType().alias(null, table, list.getReferenceList());
      }
    }

    return SqlImplUtil.getSelectType(expressions, this);
  }
}
