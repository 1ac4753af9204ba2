// Stand-in for the host platform: an inner node that is its own element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public abstract class CompositePsiElement extends CompositeElement implements PsiElement {
  protected CompositePsiElement(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return getElementType().getLanguage();
  }

  @Override
  public PsiFile getContainingFile() {
    return super.getContainingFile();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getElementType() + ")";
  }

  /** The element of the first child node of the type, or null. */
  protected PsiElement findPsiChildByType(@NotNull IElementType type) {
    ASTNode node = findChildByType(type);
    return node == null ? null : node.getPsi();
  }

  protected PsiElement findPsiChildByType(@NotNull com.intellij.psi.tree.TokenSet types) {
    ASTNode node = findChildByType(types);
    return node == null ? null : node.getPsi();
  }

  /** The elements of the child nodes of the type, in order. */
  protected <T extends PsiElement> T[] getChildrenAsPsiElements(@NotNull IElementType type, @NotNull com.intellij.util.ArrayFactory<T> factory) {
    ASTNode[] nodes = getChildren(com.intellij.psi.tree.TokenSet.create(type));
    T[] result = factory.create(nodes.length);
    for (int i = 0; i < nodes.length; i++) {
      @SuppressWarnings("unchecked") T psi = (T)nodes[i].getPsi();
      result[i] = psi;
    }
    return result;
  }

  /** Tree elements do not navigate by themselves in the stand-in. */
  public void navigate(boolean requestFocus) {
  }

  public boolean canNavigate() {
    return false;
  }

  public boolean canNavigateToSource() {
    return canNavigate();
  }
}
