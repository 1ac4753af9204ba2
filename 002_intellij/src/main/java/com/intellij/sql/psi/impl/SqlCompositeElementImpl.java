/*
 * Base PSI wrapper for composite SQL tree nodes that other SQL elements extend. Its string form
 * comes from the node's element type. For any subclass that is a SqlDefinition, navigation and
 * text offset move to the name element. Declaration lookup goes through SqlImplUtil's shared
 * default, visitors receive the generic element callback, and the implicit-declaration hooks do
 * nothing unless a subclass overrides them.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.SqlStructureViewBuilderProvider;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlCompositeElementImpl extends ASTWrapperPsiElement implements SqlCompositeElement, SqlImplicitDeclarationsProvider {
  public SqlCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return getNode().getElementType().toString();
  }

  public String toDebugString() {
    String name = getName();
    // When a name exists the result is the element type's text followed by ": " and the name, so a
    // definition named t1 prints as its type plus ": t1". With no name, only the type's text is
    // returned.
    return getNode().getElementType().toString() + ((name != null) ? ": " + name : "");
  }

  public String getName() {
    return SqlStructureViewBuilderProvider.getPresentableName(this, null);
  }

  @Override
  public int getTextOffset() {
    // The offset follows the navigation element, so for a named definition it points at the name
    // rather than at the start of the whole statement.
    PsiElement element = getNavigationElement();
    // The identity check falls back to the node's own offset; calling getTextOffset on itself
    // would recurse forever.
    return element != this ? element.getTextOffset() : super.getTextOffset();
  }

  public boolean stopProcessingIfFoundInImplicitContext() {
    // Returns true by default, and subclasses may override it.
    return true;
  }

  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Returning true means processing continues, so by default this element adds no implicit
    // declarations.
    return true;
  }

  @Override
  @NotNull
  public PsiElement getNavigationElement() {
    // Only elements that also implement SqlDefinition redirect navigation. A definition whose name
    // element is null falls through to the default.
    if (this instanceof SqlDefinition) {
      PsiElement nameElement = ((SqlDefinition)this).getNameElement();
      if (nameElement != null) return nameElement;
    }

    return super.getNavigationElement();
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    return SqlImplUtil.processDeclarationsDefault(this, true, processor, state, lastParent, place);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElement(this);
  }

  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  public ObjectKind getExpectedReferenceTargetType(SqlElement name) {
    // ANY places no restriction on what a name inside this element may resolve to. Subclasses
    // narrow it.
    return SqlDbElementType.ANY;
  }

  /**
   * Adds nothing but the IsExternal marker interface to the base behaviour.
   */
  public static class External extends SqlCompositeElementImpl implements IsExternal {
    public External(@NotNull ASTNode node) {
      super(node);
    }
  }
}
