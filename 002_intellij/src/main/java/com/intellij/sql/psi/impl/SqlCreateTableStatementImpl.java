/*
 * Represents a CREATE TABLE statement as a database-model table. Its columns come from declared
 * column definitions, a subclass hook and the result type of an optional AS query. Keys, foreign
 * keys, checks and indices are gathered from both column-level and table-level definitions.
 * getDbChildren merges these lists by kind, and getColumnAttrs derives per-column flags by
 * matching column names against the key, foreign key and index lists. Several lists are cached on
 * the element, and where a stub exists, children and the AS query are read from it instead of the
 * AST.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiTable;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlIndexDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateTableStatementImpl extends SqlStubbedDefinitionImpl<SqlTableStub> implements SqlCreateTableStatement {
  public SqlCreateTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub-based constructor; the element type is passed explicitly because no AST node is available
   * to supply it.
   */
  public SqlCreateTableStatementImpl(SqlTableStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    return (SqlReferenceExpression)super.getNameElement();
  }

  /**
   * Reads the query from the stub when one exists; otherwise takes the first SqlExpression child
   * of the AS query clause, giving null when the statement has no such clause.
   */
  public SqlExpression getQueryExpression() {
    final SqlTableStub stub = getStub();
    if (stub != null) {
      return stub.getQueryExpression();
    }

    return PsiTreeUtil.getChildOfType(findChildByType(SqlCompositeElementTypes.SQL_AS_QUERY_CLAUSE), SqlExpression.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateTableStatement(this);
  }

  public DatabaseSystem getDataSource() {
    return null;
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @NotNull
  public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // NONE selects every category, in the order columns, keys, foreign keys, indices, checks; any
    // other kind appends just its matching list, e.g. FOREIGN_KEY yields only
    // getDeclaredForeignKeys.
    JBIterable<Object> result = JBIterable.empty();
    if (kind == ObjectKind.COLUMN || kind == ObjectKind.NONE) {
      result = result.append(getColumns());
    }
    if (kind == ObjectKind.KEY || kind == ObjectKind.NONE) {
      result = result.append(getDeclaredKeys());
    }
    if (kind == ObjectKind.FOREIGN_KEY || kind == ObjectKind.NONE) {
      result = result.append(getDeclaredForeignKeys());
    }
    if (kind == ObjectKind.INDEX || kind == ObjectKind.NONE) {
      result = result.append(getDeclaredIndices());
    }
    if (kind == ObjectKind.CHECK || kind == ObjectKind.NONE) {
      result = result.append(getDeclaredChecks());
    }
    // Only elements that are instances of clazz survive, so the kind and class arguments narrow
    // the result together.
    return result.filter(clazz);
  }

  @Override
  @NotNull
  public List<PsiColumn> getColumns() {
    // Recomputed only after an out-of-code-block modification, so edits inside code blocks keep
    // the cached list.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcColumns(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT));
  }

  @NotNull
  protected List<PsiColumn> calcColumns() {
    // Column order is declared columns, then subclass-supplied ones, then columns derived from the
    // AS query.
    return ContainerUtil.concat(getDeclaredColumns(), getAdditionalColumns(), calcQueryColumns());
  }

  @Override
  @NotNull
  public List<SqlColumnDefinition> getDeclaredColumns() {
    // getStubOrPsiChildren reads from the stub when present, so this works without parsing the
    // file.
    return Arrays.asList(getStubOrPsiChildren(SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, SqlColumnDefinition.ARRAY_FACTORY));
  }

  @NotNull
  public List<SqlTableKeyDefinition> getDeclaredKeys() {
    // The cache depends on this element itself rather than the global out-of-code-block counter
    // used for columns.
    return CachedValuesManager
      .getCachedValue(this, () -> CachedValueProvider.Result.create(calcDeclaredKeys(), this));
  }

  @NotNull
  public List<SqlConstraintDefinition> getDeclaredChecks() {
    return CachedValuesManager
      .getCachedValue(this, () -> CachedValueProvider.Result.create(calcDeclaredChecks(), this));
  }

  @NotNull
  public List<SqlForeignKeyDefinition> getDeclaredForeignKeys() {
    return CachedValuesManager
      .getCachedValue(this, () -> CachedValueProvider.Result.create(calcDeclaredForeignKeys(), this));
  }

  @NotNull
  private List<SqlForeignKeyDefinition> calcDeclaredForeignKeys() {
    // Column-level foreign keys come first, followed by table-level FOREIGN KEY definitions.
    List<SqlForeignKeyDefinition> ret = ContainerUtil.newArrayList();
    for (SqlColumnDefinition c : getDeclaredColumns()) {
      ContainerUtil.addIfNotNull(ret, c.getForeignKey());
    }
    ContainerUtil.addAll(ret, getStubOrPsiChildren(SqlCompositeElementTypes.SQL_FOREIGN_KEY_DEFINITION, SqlForeignKeyDefinition.ARRAY_FACTORY));
    return ret;
  }

  @NotNull
  private List<SqlTableKeyDefinition> calcDeclaredKeys() {
    // Resulting order is column primary keys, table primary keys, column unique keys, then table
    // unique keys; getColumnAttrs scans this list.
    List<SqlTableKeyDefinition> ret = ContainerUtil.newArrayList();
    for (SqlColumnDefinition c : getDeclaredColumns()) {
      ContainerUtil.addIfNotNull(ret, c.getPrimaryKey());
    }
    ContainerUtil.addAll(ret, getStubOrPsiChildren(SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION, SqlTableKeyDefinition.ARRAY_FACTORY));
    for (SqlColumnDefinition c : getDeclaredColumns()) {
      ContainerUtil.addIfNotNull(ret, c.getUniqueKey());
    }
    Collections.addAll(ret, getStubOrPsiChildren(SqlCompositeElementTypes.SQL_UNIQUE_KEY_DEFINITION, SqlTableKeyDefinition.ARRAY_FACTORY));
    return ret;
  }

  @NotNull
  private List<SqlConstraintDefinition> calcDeclaredChecks() {
    List<SqlConstraintDefinition> ret = ContainerUtil.newArrayList();
    for (SqlColumnDefinition c : getDeclaredColumns()) {
      for (SqlConstraintDefinition constraint : c.getConstraints()) {
        if (constraint.getConstraintType() == SqlConstraintDefinition.Type.CHECK) {
          ret.add(constraint);
        }
      }
    }
    // After the column-level checks, adds CHECK constraints found among this statement's own
    // children.
    SqlImplUtil.childrenIt(this).filter(SqlConstraintDefinition.class)
      .filter(c -> isCheckConstraint(c))
      .addAllTo(ret);
    return ret;
  }

  @NotNull
  public List<SqlIndexDefinition> getDeclaredIndices() {
    return Arrays.asList(getStubOrPsiChildren(SqlCompositeElementTypes.SQL_INDEX_DEFINITION, SqlIndexDefinition.ARRAY_FACTORY));
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Table;
  }

  @NotNull
  protected List<PsiColumn> getAdditionalColumns() {
    return ContainerUtil.emptyList();
  }

  @NotNull
  protected List<PsiColumn> getQueryColumns() {
    // Cached separately from getColumns, so resolution can fetch query columns without building
    // the full column list.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(calcQueryColumns(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT));
  }

  @NotNull
  protected List<PsiColumn> calcQueryColumns() {
    final SqlExpression queryExpression = getQueryExpression();
    // Columns are produced only when the query's type is a table type; with no AS clause the type
    // is null and the result is empty.
    SqlType type = queryExpression == null ? null : queryExpression.getSqlType();
    if (type instanceof SqlTableType) {
      return SqlImplUtil.createColumnInfos(this, (SqlTableType)type);
    }
    return Collections.emptyList();
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    return findChildByType(SqlCommonKeywords.SQL_TEMPORARY) != null;
  }

  @NotNull
  @Override
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    // A null column gets DasUtil.NO_ATTRS rather than an empty new set.
    if (column == null) return DasUtil.NO_ATTRS;

    String name = column.getName();
    EnumSet<DasColumn.Attribute> attrs = EnumSet.noneOf(DasColumn.Attribute.class);
    if (SqlImplUtil.getSqlDialectSafe(this).isAutoIncrementColumn(column)) attrs.add(DasColumn.Attribute.AUTO_GENERATED);

    // No break here, so a column named in both a primary and a unique key gets both PRIMARY_KEY
    // and CANDIDATE_KEY.
    for (SqlTableKeyDefinition keyDefinition : getDeclaredKeys()) {
      if (DasUtil.containsName(name, keyDefinition.getColumnsRef())) {
        attrs.add(keyDefinition.isPrimary() ? DasColumn.Attribute.PRIMARY_KEY : DasColumn.Attribute.CANDIDATE_KEY);
      }
    }
    for (DasForeignKey keyDefinition : getDeclaredForeignKeys()) {
      // One matching foreign key is enough to set the flag, so the loop stops at the first match;
      // the index loop below does the same.
      if (DasUtil.containsName(name, keyDefinition.getColumnsRef())) {
        attrs.add(DasColumn.Attribute.FOREIGN_KEY);
        break;
      }
    }
    for (DasIndex indexDefinition : getDeclaredIndices()) {
      if (DasUtil.containsName(name, indexDefinition.getColumnsRef())) {
        attrs.add(DasColumn.Attribute.INDEX);
        break;
      }
    }
    return attrs;
  }

  protected boolean isColumnsCaseSensitive() {
    // Column name case sensitivity follows the dialect's casing rule for columns in this context.
    return DasUtil.isCaseSensitive(SqlImplUtil.getSqlDialectSafe(this).getCasing(ObjectKind.COLUMN, this));
  }

  @Override
  public boolean processImplicitContextDeclarations(
    @NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, PsiElement place) {
    // Query columns are offered only when place lies outside the AS query, so names inside the
    // query don't resolve to the columns that query itself produces. A false return from the
    // processor stops the walk immediately.
    if (!PsiTreeUtil.isAncestor(getQueryExpression(), place, false)) {
      for (PsiColumn column : getQueryColumns()) {
        if (!processor.execute(column, state)) return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @NotNull
  protected List<PsiColumn> extractColumns(PsiTable element) {
    return ContainerUtil.findAll(
      ((TableBasedSqlTableTypeImpl)SqlTableTypeBase.createType(element, this)).getColumns(),
      PsiColumn.class);
  }

  /**
   * Predicate used by calcDeclaredChecks to keep table-level constraints whose type is CHECK.
   */
  private static boolean isCheckConstraint(SqlConstraintDefinition c) {
    return c.getConstraintType() == SqlConstraintDefinition.Type.CHECK;
  }
}
