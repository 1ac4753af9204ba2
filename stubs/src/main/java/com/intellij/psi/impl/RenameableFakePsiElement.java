// Stand-in for the host platform: a fake element that may be renamed, with a kind name for presentation.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class RenameableFakePsiElement extends FakePsiElement {
  private final PsiElement myParent;

  protected RenameableFakePsiElement(PsiElement parent) {
    myParent = parent;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  /** The file of the element given at creation, not found through getParent() (which a subclass may answer with this file). */
  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    return myParent == null ? null : myParent.getContainingFile();
  }

  public abstract String getTypeName();

  public abstract Icon getIcon();

  @Override
  public Icon getIcon(boolean open) {
    return getIcon();
  }
}
