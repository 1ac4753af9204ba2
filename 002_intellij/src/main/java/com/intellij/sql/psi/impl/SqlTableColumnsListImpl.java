/*
 * Implements the PSI element for a table expression followed by an optional column list, supplying
 * the declarations visible inside it and its resulting table type. processDeclarations enters
 * processImplicitContextDeclarations only for lookups coming from a direct child. That method
 * feeds the processor the table expression's qualifiers, resolved parents or table-type members,
 * then defers to an enclosing CREATE TABLE. getSqlType renames the expression's table type with
 * the column list when one is present.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTableColumnsListImpl extends SqlCompositeElementImpl implements SqlTableColumnsList {
  public SqlTableColumnsListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public SqlReferenceExpression getTableReference() {
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Nullable
  @Override
  public SqlExpression getTableExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public SqlReferenceList getColumnsReferenceList() {
    return (SqlReferenceList)findChildByType(SqlCompositeElementTypes.SQL_REFERENCE_LIST);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTableColumnList(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Lookups from deeper descendants or with no last parent return true, letting processing
    // continue without adding anything here.
    return lastParent == null || lastParent.getParent() != this ? true : processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression expression = getTableExpression();
    // A lookup coming from the table expression itself goes to the superclass, so the expression
    // does not resolve against its own contents.
    if (lastParent == expression) return super.processImplicitContextDeclarations(processor, state, lastParent, place);

    if (expression instanceof SqlReferenceExpression) {
      // A false result from any step means the processor has stopped, and that false is passed
      // straight up.
      if (!SqlImplUtil.processQualifier((SqlReferenceExpression)expression, processor, state, place)) return false;
      for (ResolveResult resolveResult : ((SqlReferenceExpression)expression).multiResolve(false)) {
        if (!SqlImplUtil.processObjectParents(resolveResult.getElement(), processor, state)) return false;
      }
    }
    else {
      if (expression instanceof PsiNamedElement && !processor.execute(expression, state)) return false;
      SqlType type = expression == null ? null : expression.getSqlType();
      // A non-reference expression with a table type exposes that type's declarations, and the
      // result of this call is not checked.
      if (type instanceof SqlTableType) SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state);
    }

    SqlCreateTableStatement table = PsiTreeUtil.getParentOfType(this, SqlCreateTableStatement.class);
    // Inside CREATE TABLE, the table statement decides the result.
    if (table != null) return table.processDeclarations(processor, state, lastParent, place);

    SqlScopeProcessor scopeProcessor = ObjectUtils.tryCast(processor, SqlScopeProcessor.class);
    Set<ObjectKind> types = scopeProcessor == null ? Collections.emptySet() : scopeProcessor.getExpectedTypes();
    // Elsewhere, processing continues only if the processor expects any kind of object or
    // routines, and any processor that is not a SqlScopeProcessor stops here.
    return types.contains(SqlDbElementType.ANY) || types.contains(ObjectKind.ROUTINE);
  }

  @NotNull
  public SqlType getSqlType() {
    SqlExpression tableExpression = getTableExpression();
    SqlType sqlType = tableExpression == null ? SqlType.UNKNOWN : tableExpression.getSqlType();
    List<SqlReferenceExpression> referenceList = SqlImplUtil.getReferenceList(this);
    // Without a column list, the expression's own type is returned, which is UNKNOWN when there is
    // no expression.
    if (referenceList.isEmpty()) return sqlType;
    // A type that is not a table type is replaced by an empty table, so a column list still
    // produces a table type.
    SqlTableType tableType = sqlType instanceof SqlTableType ? (SqlTableType)sqlType : SqlTableTypeBase.EMPTY_TABLE;
    // The expression's text is passed as the alias name along with the listed column references,
    // for example t(a, b) aliases t's type with the columns a and b.
    return tableType.alias(tableExpression == null ? null : tableExpression.getText(), this, referenceList);
  }
}
