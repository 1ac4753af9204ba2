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

  public abstract String getTypeName();

  public abstract Icon getIcon();

  @Override
  public Icon getIcon(boolean open) {
    return getIcon();
  }
}
