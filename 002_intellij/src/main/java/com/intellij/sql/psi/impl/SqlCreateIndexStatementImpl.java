/*
 * Models a CREATE INDEX statement in which the table and its indexed columns come from one
 * table-columns list, read from the stub when one exists and otherwise from the ON target clause
 * of the parse tree. Table, column and name lookups all start from that list, and the table and
 * columns are found by resolving its references and keeping the first result of the wanted
 * database type. The table reference also serves as the target context and as the qualifier that
 * resolution inside the statement sees before inherited declarations.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateIndexStatement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;

import icons.DatabaseIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateIndexStatementImpl extends SqlKIFKImpl<SqlTableKeyStub<?>> implements SqlCreateIndexStatement, SqlTargetContextProvider {
  public SqlCreateIndexStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateIndexStatementImpl(SqlTableKeyStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_INDEX_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlElementTypes.SQL_INDEX_REFERENCE;
  }

  @Override
  public String getTableName() {
    // Gives the reference text as written, so a qualified table reference keeps its qualifier;
    // null when there is no table list or reference.
    SqlReferenceExpression ref = getTableReference();
    return ref == null ? null : ref.getText();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateIndexStatement(this);
  }

  @Override
  public @Nullable SqlReferenceExpression getTableReference() {
    SqlTableColumnsList list = getTableColumnsList();
    return list == null ? null : list.getTableReference();
  }

  private @Nullable SqlTableColumnsList getTableColumnsList() {
    // With a stub, the key column list stored in it is used and the tree need not be walked;
    // without one, the list is looked up under the ON target clause, and a missing clause or list
    // gives null.
    SqlTableKeyStub stub = getStub();
    if (stub != null) return stub.getKeyColumnList();
    SqlOnTargetClauseImpl target = findChildByType(SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE);
    return PsiTreeUtil.getChildOfType(target, SqlTableColumnsList.class);
  }

  public @NotNull DasIndex.Sorting getColumnSorting(@NotNull DasTypedObject column) {
    // Every column reports no sorting, whatever column is passed.
    return DasIndex.Sorting.NONE;
  }

  @Override
  protected @Nullable SqlReferenceList getColumnsList() {
    SqlTableColumnsList tableColumnsList = getTableColumnsList();
    return tableColumnsList == null ? null : tableColumnsList.getColumnsReferenceList();
  }

  public List<SqlReferenceExpression> getColumnReferences() {
    return SqlImplUtil.getReferenceList(getTableColumnsList());
  }

  @Override
  public @Nullable DasTable getTable() {
    SqlReferenceExpression ref = getTableReference();
    if (ref == null) return null;
    // Of all resolve targets, the first that is a table wins; null when none is.
    ResolveResult[] resolveResults = ref.multiResolve(false);
    for (ResolveResult result : resolveResults) {
      if (result.getElement() instanceof DasTable) return (DasTable)result.getElement();
    }
    return null;
  }

  public boolean isUnique() {
    // The green stub is used when held; otherwise uniqueness means a UNIQUE keyword among the
    // direct children.
    SqlTableKeyStub stub = getGreenStub();
    if (stub != null) return stub.isUnique();
    return findChildByType(SqlCommonKeywords.SQL_UNIQUE) != null;
  }

  public boolean isFunctionBased() {
    return false;
  }

  public int getColumnCount() {
    return getColumnReferences().size();
  }

  public DasColumn getColumn(int index) {
    // An index outside 0 to getColumnCount() - 1 makes the list lookup throw, and a reference that
    // resolves to no column gives null.
    SqlReferenceExpression ref = getColumnReferences().get(index);
    ResolveResult[] resolveResults = ref.multiResolve(false);
    for (ResolveResult result : resolveResults) {
      if (result.getElement() instanceof DasColumn) return (DasColumn)result.getElement();
    }
    return null;
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Index;
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    SqlReferenceExpression reference = getTableReference();
    // Names qualifying the table reference are offered to the processor first; if it stops there,
    // false is returned and inherited declarations are skipped.
    if (reference != null && !SqlImplUtil.processQualifier(reference, processor, state, place)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Override
  public @Nullable SqlReferenceExpression getTargetContextExpression() {
    return getTableReference();
  }
}
