// Stand-in for the host platform: a lazily parsed node that is its own element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LazyParseablePsiElement extends LazyParseableElement implements PsiElement {
  public LazyParseablePsiElement(@NotNull IElementType type, @Nullable CharSequence buffer) {
    super(type, buffer);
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
}
