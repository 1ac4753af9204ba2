/*
 * Builds the PSI for a CREATE TABLE statement whose columns can also come from tables named in
 * LIKE clauses. Columns come from three sources: the declared columns, the columns of each
 * resolved LIKE-referenced table, and the query columns, combined in calcColumns. Ancestor
 * references are read from the stub when one exists, otherwise by scanning the child LIKE clauses
 * in the tree. Subclasses can change how inherited columns are combined by overriding
 * mergeInheritedColumns.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.PsiTable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlInheritedTableDefinition;
import com.intellij.sql.psi.SqlLikeTableClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlCreateTableLikeStatementImpl extends SqlCreateTableStatementImpl implements SqlInheritedTableDefinition {
  /**
   * The stub identifies an inheritance method by its position in this array, so the order must
   * stay stable.
   */
  private static IElementType[] INHERITANCE_METHODS = new IElementType[] {
    SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE
  };

  public SqlCreateTableLikeStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public SqlCreateTableLikeStatementImpl(SqlTableStub stub) {
    super(stub);
  }

  @NotNull
  public List<PsiColumn> getAdditionalColumnsImpl(@NotNull IElementType elementType) {
    boolean sensitive = isColumnsCaseSensitive();
    List<SqlReferenceExpression> ancestors = getAncestors(elementType);
    List<PsiColumn> plainColumns = ContainerUtil.newArrayList();

    if (ancestors.isEmpty()) return plainColumns;
    for (SqlReferenceExpression ancestor : ancestors) {
      PsiElement element = ancestor.resolve();
      // References that fail to resolve, or resolve to something other than a table, add no
      // columns.
      if (!(element instanceof PsiTable)) continue;
      List<PsiColumn> inherited = extractColumns((PsiTable)element);
      mergeInheritedColumns(elementType, plainColumns, inherited, sensitive);
    }
    return plainColumns;
  }

  @Override
  @NotNull
  protected List<PsiColumn> getAdditionalColumns() {
    return getAdditionalColumnsImpl(SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE);
  }

  protected void mergeInheritedColumns(@NotNull IElementType elementType, List<PsiColumn> into, List<PsiColumn> from, boolean sensitive) {
    // By default every inherited column is appended, duplicates included, and the element type and
    // case flag are ignored.
    into.addAll(from);
  }

  @Override
  @NotNull
  public List<SqlReferenceExpression> getAncestors(@NotNull Object methodKey) {
    SqlTableStub stub = getStub();
    if (stub != null) {
      // The key becomes its index in getInheritanceMethods, so SQL_LIKE_TABLE_CLAUSE maps to 0.
      return stub.getAncestorRefs(ArrayUtil.indexOf(getInheritanceMethods(), methodKey));
    }

    List<SqlReferenceExpression> refs = ContainerUtil.newArrayList();
    for (SqlLikeTableClause clause : findChildrenByClass(SqlLikeTableClause.class)) {
      // This is an identity comparison, so only clauses whose node type is exactly methodKey
      // contribute references.
      if (clause.getNode().getElementType() != methodKey) continue;
      refs.addAll(clause.getTableReferences());
    }

    return refs;
  }

  @Override
  @NotNull
  protected List<PsiColumn> calcColumns() {
    boolean caseSensitive = isColumnsCaseSensitive();
    List<PsiColumn> inherited = getQueryColumns();
    List<PsiColumn> res = ContainerUtil.concat(getDeclaredColumns(), getAdditionalColumns());

    // Query columns are first processed against the declared and LIKE columns, then those are
    // processed against the result with the final flag true.
    inherited = SqlImplUtil.processColumnList(inherited, res, caseSensitive, null, false);
    res = SqlImplUtil.processColumnList(res, inherited, caseSensitive, null, true);

    // Declared and LIKE columns come first, followed by the remaining query columns.
    return ContainerUtil.concat(res, inherited);
  }

  @Override
  @NotNull
  public Object[] getInheritanceMethods() {
    return INHERITANCE_METHODS;
  }
}
