/*
 * Stub-backed constraint definition. Its kind and constraint type come from the element type:
 * check constraints become ObjectKind.CHECK, and everything else becomes a general constraint. The
 * expression parameter is read from the stub when one exists and otherwise found by scanning the
 * tree after the name. For check constraints, name resolution first offers the enclosing create
 * statement and its declarations, and only then the inherited implicit context.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.stubs.SqlConstraintStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlConstraintStubbedDefinitionImpl extends SqlStubbedDefinitionImpl<SqlConstraintStub> implements SqlConstraintDefinition {
  public SqlConstraintStubbedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlConstraintStubbedDefinitionImpl(SqlConstraintStub stub) {
    super(stub);
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    // Kind depends on getConstraintType, so only SQL_CHECK_CONSTRAINT_DEFINITION elements report
    // CHECK. Defaults, for example, report CONSTRAINT.
    return getConstraintType() == Type.CHECK? ObjectKind.CHECK:SqlDbElementType.CONSTRAINT;
  }

  @NotNull
  @Override
  public Type getConstraintType() {
    IElementType elementType = getElementType();
    if (elementType == SqlCompositeElementTypes.SQL_CHECK_CONSTRAINT_DEFINITION) return Type.CHECK;
    if (elementType == SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION) return Type.DEFAULT;

    // Any element type other than check or default maps to OTHER.
    return Type.OTHER;
  }

  @Nullable
  @Override
  public <T> T getConstraintParameter(Key<T> parameter) {
    // only the expression parameter is supported
    if (parameter != EXPRESSION) return null;

    // With a stub present, the expression comes from it and the tree scan below is skipped
    // entirely.
    SqlConstraintStub stub = getStub();
    if (stub != null) {
      return (T)stub.getExpression();
    }

    // Tree fallback: same scan as the non-stub definition, taking the first SqlExpression after
    // the name, or after the first child when unnamed.
    PsiElement next = getNameElement();
    next = next == null? getFirstChild():next.getNextSibling();
    for (;next != null;next = next.getNextSibling()) {
      if (next instanceof SqlExpression) {
        return (T)next;
      }
    }
    return null;
  }

  public String getTableName() {
    DasTable table = getTable();
    return table == null? null:table.getName();
  }

  public DasTable getTable() {
    // getStubOrPsiParentOfType walks stub parents when the element is stub-backed and tree parents
    // otherwise, so the table is found in both states.
    return PsiTreeUtil.getStubOrPsiParentOfType(this, SqlCreateTableStatement.class);
  }

  @Override
  public DasObject getDbParent() {
    DasTable table = getTable();
    // The fallback to an enclosing definition uses a plain tree search, unlike getTable.
    return table == null? PsiTreeUtil.getParentOfType(this, SqlDefinition.class, true):table;
  }

  @Nullable
  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    // Narrows the inherited name element to SqlReferenceExpression, the type this interface
    // declares.
    return (SqlReferenceExpression)super.getNameElement();
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    // Only check constraints add the enclosing create statement as resolve context.
    if (getConstraintType() == Type.CHECK) {
      SqlCreateStatement currentTable = PsiTreeUtil.getParentOfType(this, SqlCreateStatement.class, true);
      if (currentTable != null) {
        // The create statement is offered first as a candidate itself. A false result means the
        // processor is done, and that stop is passed upward at once.
        if (!processor.execute(currentTable, state)) return false;
        // Passing currentTable as lastParent lets its declarations be processed as though the
        // lookup came from inside it.
        if (!currentTable.processDeclarations(processor, state, currentTable, place)) return false;
        // fall down table definition's inner context
      }
    }
    // Non-check constraints, and check constraints whose table offered no match, continue with the
    // inherited processing.
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
