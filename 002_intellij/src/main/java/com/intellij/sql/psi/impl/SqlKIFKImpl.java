/*
 * Shared base for stub-backed definitions that tie a key to its owning table and the columns it
 * covers. Each query tries the stub's key column list first and otherwise walks PSI parents: an
 * enclosing column definition, a statement that is itself a table, or an ALTER statement's target.
 * The column set is built lazily as a MultiRef and cached until the subtree changes. Resolution is
 * also offered the first nested index definition.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlIndexDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlKIFKImpl<T extends SqlTableKeyStub<?>> extends SqlStubbedDefinitionImpl<T> implements DasTableChild, SqlExtraDeclarationsProvider {

  /**
   * Built by getColumnsRef and cleared in subtreeChanged, so the next call after an edit rebuilds
   * it.
   */
  private MultiRef<? extends DasTypedObject> myColumnsRef;

  public SqlKIFKImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected SqlKIFKImpl(T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;
  }

  public String getTableName() {
    // With a stub, the name is the raw text of the stored table reference, not resolved; no stored
    // column list yields null.
    T stub = getStub();
    if (stub != null) {
      SqlTableColumnsList tableColumnsList = stub.getKeyColumnList();
      return tableColumnsList == null ? null : tableColumnsList.getTableReference().getText();
    }
    // Without a stub, a statement that is a DasTable names the table, an ALTER statement gives its
    // target's text, and anything else gives null.
    SqlStatement statement = getStubOrPsiParentOfType(SqlStatement.class);
    if (statement instanceof DasTable) {
      return statement.getName();
    }
    else if (statement instanceof SqlAlterStatement) {
      SqlReferenceExpression ref = ((SqlAlterStatement)statement).getAlterTargetReference();
      return ref == null ? null : ref.getText();
    }
    return null;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    myColumnsRef = null;
  }

  @Override
  public boolean processExtraDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Only the first index definition child is offered; with none, resolution goes on, otherwise
    // the processor's answer decides.
    SqlIndexDefinition index = SqlImplUtil.childrenIt(this).filter(SqlIndexDefinition.class).first();

    return index == null || processor.execute(index, state);
  }

  @NotNull
  public MultiRef<? extends DasTypedObject> getColumnsRef() {
    if (myColumnsRef == null) {
      // A key declared on a column covers exactly that one column; otherwise the columns come from
      // the explicit reference list.
      SqlColumnDefinitionImpl columnDefinition = getStubOrPsiParentOfType(SqlColumnDefinitionImpl.class);
      if (columnDefinition != null) {
        myColumnsRef = DasUtil.asRef(Collections.singletonList(columnDefinition));
      }
      else {
        List<SqlReferenceExpression> list = SqlImplUtil.getReferenceList(getColumnsList());
        myColumnsRef = asColumnsRef(list);
      }
    }
    return myColumnsRef;
  }

  @Override
  public DasTable getTable() {
    SqlColumnDefinitionImpl columnDefinition = getStubOrPsiParentOfType(SqlColumnDefinitionImpl.class);
    if (columnDefinition != null) return columnDefinition.getTable();

    SqlStatement table = getStubOrPsiParentOfType(SqlStatement.class);
    if (table instanceof DasTable) return (DasTable)table;
    // Unlike getTableName, the ALTER target is resolved here, and only a DasTable result is
    // returned.
    if (table instanceof SqlAlterStatement) {
      SqlReferenceExpression targetRef = ((SqlAlterStatement)table).getAlterTargetReference();
      PsiElement target = targetRef == null ? null : targetRef.resolve();
      return target instanceof DasTable ? (DasTable)target : null;
    }
    return null;
  }


  @Nullable
  protected SqlReferenceList getColumnsList() {
    // The stub path reads the stored column list; the PSI path takes the first SqlReferenceList
    // child, which may be null.
    if (getStub() != null) {
      SqlTableColumnsList tableColumnsList = getStub().getKeyColumnList();
      return tableColumnsList == null ? null : tableColumnsList.getColumnsReferenceList();
    }
    else {
      return findChildByClass(SqlReferenceList.class);
    }
  }

  public boolean isPrimary() {
    return false;
  }

  protected static MultiRef<DasTypedObject> asColumnsRef(Iterable<SqlReferenceExpression> refList) {
    // Each name comes from the reference's name element; its target is the first multi-resolve
    // result that is a DasTypedObject, or null if none is.
    return DasUtil.asRef(refList, element -> ((SqlNameElement)element).getName(), reference -> {
      for (ResolveResult result : reference.multiResolve(false)) {
        if (result.getElement() instanceof DasTypedObject) {
          return (DasTypedObject)result.getElement();
        }
      }
      return null;
    });
  }
}
