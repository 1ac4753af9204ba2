/*
 * Common base for stub-backed SQL PSI elements, adapting StubBasedPsiElementBase to the SQL
 * visitor and implicit-declaration interfaces. It supplies defaults that subclasses override.
 * There is no icon, the name is the structure view's presentable name, and toString is the element
 * type. Visits go to the generic visitor callback, and declarations are processed over the direct
 * children through SqlImplUtil. Implicit-context processing contributes nothing and returns true.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.SqlStructureViewBuilderProvider;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStubbedElement<T extends StubElement<?>> extends StubBasedPsiElementBase<T> implements SqlCompositeElement, SqlImplicitDeclarationsProvider {
  public SqlStubbedElement(T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public SqlStubbedElement(ASTNode node) {
    super(node);
    // An AST node whose element type is not an IStubElementType is rejected with an AssertionError
    // carrying that type.
    if (!(node.getElementType() instanceof IStubElementType)) throw new AssertionError(node.getElementType());
  }

  public Icon getIcon() {
    return null;
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    // The flags are ignored, so subclasses need to override only the no-argument getIcon.
    return getIcon();
  }

  @Override
  public String getName() {
    return SqlStructureViewBuilderProvider.getPresentableName(this, null);
  }

  /**
   * Gives subclasses the platform's flag-based icon, which the override above otherwise hides.
   */
  protected final Icon getIconSuper(int flags) {
    return super.getIcon(flags);
  }

  @Override
  public String toString() {
    return getElementType().toString();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  @Override
  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // The default walks only this element's direct children; what the two true flags control is
    // decided by SqlImplUtil.processDeclarationsDefault.
    return SqlImplUtil.processDeclarationsDefault(this, SqlImplUtil.childrenIt(this), true, processor, state, lastParent, place, true);
  }

  @Override
  public boolean stopProcessingIfFoundInImplicitContext() {
    return true;
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Returning true lets processing continue, since this base declares nothing implicitly.
    return true;
  }
}
