/*
 * Models an SQL ALTER statement as a PSI element that can be backed either by a stub or by a
 * parsed tree. The altered object's reference is found in one of two ways. With a stub, it is
 * rebuilt from the stub's stored name reference. Otherwise it is the first reference-expression
 * child. During name resolution, that reference and its qualifier offer their declarations to the
 * scope processor before the superclass takes its turn. This lets names inside the statement
 * resolve against the object being altered.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAlterStatementImpl extends SqlStubbedElement<SqlNamedElementStub<?>> implements SqlAlterStatement, StubBasedPsiElement<SqlNamedElementStub<?>> {
  public SqlAlterStatementImpl(ASTNode node) {
    super(node);
  }

  protected SqlAlterStatementImpl(SqlNamedElementStub<?> stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public SqlAlterStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterStatement(this);
  }

  /**
   * Subclasses can name the target reference type here; null makes the lookup fall back to the
   * stub element type, when that is a SqlAlterStatementStubElementType.
   */
  @Nullable
  protected SqlReferenceElementType getExpectedTargetReferenceElementType() {
    return null;
  }

  @Override
  public @Nullable SqlReferenceExpression getAlterTargetReference() {
    // With a stub present the tree is not read; when neither the hook nor the stub element type
    // supplies a reference type, the result is null.
    SqlNamedElementStub<?> stub = getStub();
    if (stub != null) {
      SqlReferenceElementType type = getExpectedTargetReferenceElementType();
      if (type == null && getElementType() instanceof SqlAlterStatementStubElementType) {
        type = ((SqlAlterStatementStubElementType)getElementType()).getTargetReferenceType();
      }
      return type == null ? null : stub.getNameReference(type);
    }
    // Tree path: the first child of this class is treated as the altered object.
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {

    SqlReferenceExpression targetRef = getAlterTargetReference();
    // Skipped when the walk came up from the target reference itself, so the target is not
    // resolved against its own declarations; a null target goes straight to the superclass.
    if (lastParent != targetRef && targetRef != null) {
      SqlImplUtil.processQualifier(targetRef, processor, state, place);

      // inside an ALTER TABLE instruction, stop when the referenced kind is a parent of the target's kind
      if (place.getParent() instanceof SqlAlterTableInstructionImpl) {
        // Only reference places carry a target kind; any other place yields null and skips the
        // early stop.
        ObjectKind type = place instanceof SqlReferenceExpression ? ((SqlReferenceExpression)place).getReferenceElementType().getTargetKind() : null;

        // Returning false ends the scope walk, so neither the qualifier nor the superclass is
        // consulted.
        if (type != null && SqlImplUtil.isParentKind(this, type, targetRef.getReferenceElementType().getTargetKind())) {
          return false;
        }
      }

      // For a target such as s.t the qualifier is s; its declarations are offered next, and a
      // false from processQualifier stops processing.
      SqlExpression qualifier = targetRef.getQualifierExpression();
      if (qualifier instanceof SqlReferenceExpression) {
        if (!SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, place)) {
          return false;
        }
      }
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
