/*
 * Represents a CREATE VIEW statement and derives the view's columns from the SQL type of its AS
 * query. getQueryExpression reads the query from the stub when one is present, and from the AS
 * query clause of the tree otherwise. calcColumns applies the view name and the declared column
 * aliases to that query's table type and builds column infos from the result. getColumns caches
 * those column infos, and getDbChildren serves them to model lookups. getAliasedSqlType uses the
 * same query type and matches each alias to a column by its position.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateViewStatementImpl extends SqlStubbedDefinitionImpl<SqlTableStub> implements SqlCreateViewStatement, SqlColumnAliasOwner {
  public SqlCreateViewStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  /**
   * Stub-based constructor, which passes the stub's own element type so that the element is
   * created with the same type as its stub.
   */
  public SqlCreateViewStatementImpl(final SqlTableStub stub) {
    super(stub, stub.getStubType());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateViewStatement(this);
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    return (SqlReferenceExpression)super.getNameElement();
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_VIEW_REFERENCE;
  }

  public DatabaseSystem getDataSource() {
    return null;
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @NotNull
  public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> cls, @NotNull ObjectKind kind) {
    // Only COLUMN and NONE add the derived columns, so every other kind yields an empty iterable.
    JBIterable<Object> result = JBIterable.empty();
    if (kind == ObjectKind.COLUMN || kind == ObjectKind.NONE) {
      result = result.append(getColumns());
    }
    // filter keeps only the elements that are instances of cls, so a class the column objects
    // don't implement also yields nothing.
    return result.filter(cls);
  }

  @NotNull
  @Override
  public SqlColumnAliasDefinition[] getColumnAliases() {
    // Reads the aliases from the stub when one exists and from the tree otherwise, so callers get
    // them in either state.
    final SqlColumnAliasDefinition[] stubOrPsiChildren =
      getStubOrPsiChildren(SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION, SqlColumnAliasDefinition.ARRAY_FACTORY);
    return stubOrPsiChildren;
  }

  @NotNull
  public List<PsiColumn> getColumns() {
    // The cached list is dropped whenever the out-of-code-block modification count changes, and
    // calcColumns then runs again on the next call.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result
      .create(calcColumns(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT));
  }

  @NotNull
  private List<PsiColumn> calcColumns() {
    SqlExpression expression = getQueryExpression();
    SqlType type = expression == null ? null : expression.getSqlType();
    // A missing query or a query whose type is not a table type gives no columns at all.
    if (!(type instanceof SqlTableType)) return Collections.emptyList();

    SqlTableType tableType = (SqlTableType)type;
    SqlColumnAliasDefinition[] aliases = getColumnAliases();
    // The view name, this element and the alias list go to the table type's alias method, and its
    // result is turned into column infos owned by this view.
    return SqlImplUtil.createColumnInfos(this, tableType.alias(getName(), this, Arrays.asList(aliases)));
  }

  @Override
  @Nullable
  public SqlExpression getQueryExpression() {
    // The stub path avoids loading the tree; the tree path returns null when there is no AS query
    // clause or the clause has no expression child.
    final SqlTableStub stub = getStub();
    if (stub != null) {
      return stub.getQueryExpression();
    }

    return PsiTreeUtil.getChildOfType(findChildByType(SqlCompositeElementTypes.SQL_AS_QUERY_CLAUSE), SqlExpression.class);
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.View;
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    return false;
  }

  @NotNull
  @Override
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
    return DasUtil.NO_ATTRS;
  }

  @Override
  @NotNull
  public SqlType getAliasedSqlType(@NotNull SqlColumnAliasDefinition alias) {
    // The alias's position among this view's aliases selects the query column, and an alias that
    // is not found gives UNKNOWN.
    int index = ArrayUtil.indexOf(getColumnAliases(), alias);
    if (index == -1) return SqlType.UNKNOWN;

    SqlExpression expression = getQueryExpression();
    if (expression == null) return SqlType.UNKNOWN;

    SqlType type = expression.getSqlType();
    SqlTableType tableType = ObjectUtils.tryCast(type, SqlTableType.class);
    if (tableType != null) {
      // For example, three aliases over a two-column query: the third alias has index 2, which is
      // not below 2, so it gets UNKNOWN.
      return index < tableType.getColumnCount() ? tableType.getColumnType(index) : SqlType.UNKNOWN;
    }

    // a non-table query type can only back the first alias
    return index == 0 ? type : SqlType.UNKNOWN;
  }
}
