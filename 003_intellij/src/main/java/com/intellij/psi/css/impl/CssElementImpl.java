/*
 * Serves as the base for CSS PSI nodes without stubs, where the composite tree node is itself the
 * PSI element. It routes visitors, falling back to visitElement for non-CSS visitors. It also
 * gives subclasses helpers that look up a direct child by PSI class or by token types.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the CSS nodes without stubs: the tree node is its own PSI element.
 */
public class CssElementImpl extends CompositePsiElement implements CssElement {
  public CssElementImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssElement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Nullable
  protected <T extends PsiElement> T getChildOfType(@NotNull Class<T> aClass) {
    // First direct child of the class, or null; grandchildren are not searched.
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  /**
   * The first child token or node of one of the given types.
   */
  @Nullable
  protected PsiElement getToken(@NotNull TokenSet types) {
    // Searches the AST children and converts the first match to PSI, so both leaf tokens and
    // composite nodes are found.
    ASTNode node = getNode().findChildByType(types);
    return node != null ? node.getPsi() : null;
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
  }

  @Override
  public String toString() {
    // Uses the runtime class, so a subclass prints for example
    // "CssAttributeRSideImpl(CSS_ATTRIBUTE_RSIDE)".
    return getClass().getSimpleName() + "(" + getElementType() + ")";
  }
}
