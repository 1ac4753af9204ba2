// Stand-in for the host platform: an element with no syntax tree node of its own, standing in for something near its parent.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class FakePsiElement extends PsiElementBase implements PsiNamedElement {
  @Override
  public abstract PsiElement getParent();

  @Override
  public ASTNode getNode() {
    return null;
  }

  /** Going to it goes to its navigation element; there is no editor here, so nothing moves. */
  public void navigate(boolean requestFocus) {
  }

  public boolean canNavigate() {
    return getNavigationElement() != this;
  }

  public boolean canNavigateToSource() {
    return canNavigate();
  }

  /** The text a presentation shows: the name. */
  @Nullable
  public String getPresentableText() {
    return getName();
  }

  /** The grey location text a presentation shows after the name: none. */
  @Nullable
  public String getLocationString() {
    return null;
  }

  /** No presentation of its own. */
  @Nullable
  public com.intellij.navigation.ItemPresentation getPresentation() {
    return null;
  }

  @NotNull
  @Override
  public Project getProject() {
    return getParent().getProject();
  }

  @Override
  public PsiManager getManager() {
    return getParent().getManager();
  }

  @Override
  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public TextRange getTextRange() {
    PsiElement parent = getParent();
    return parent == null ? new TextRange(0, 0) : parent.getTextRange();
  }

  @Override
  public String getText() {
    String name = getName();
    return name == null ? "" : name;
  }

  @Override
  public boolean isValid() {
    PsiElement parent = getParent();
    return parent == null || parent.isValid();
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename " + this);
  }

  @Nullable
  public Icon getIcon(boolean open) {
    return null;
  }

  @Override
  public Icon getIcon(int flags) {
    return getIcon(false);
  }
}
