// Stand-in for the host platform: a base for elements; the tree navigation comes from the element's node.
package com.intellij.psi.impl;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public abstract class PsiElementBase extends UserDataHolderBase implements PsiElement {
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public PsiElement getNavigationElement() {
    return this;
  }

  @Override
  public PsiElement getOriginalElement() {
    return this;
  }

  /** The icon of the element; by default none. */
  @org.jetbrains.annotations.Nullable
  protected javax.swing.Icon getElementIcon(int flags) {
    return null;
  }

  /**
   * No icon providers are asked here, unlike IntelliJ.
   */
  @Override
  public javax.swing.Icon getIcon(int flags) {
    return getElementIcon(flags);
  }
}
