// Stand-in for the host platform: a token leaf that is its own element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class LeafPsiElement extends LeafElement implements PsiElement {
  public LeafPsiElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  /**
   * For a token of Language.ANY this stub takes the parent's language; the platform returns the
   * token type's own language.
   */
  @NotNull
  @Override
  public Language getLanguage() {
    Language language = getElementType().getLanguage();
    if (language == Language.ANY && getTreeParent() != null) {
      PsiElement parent = getTreeParent().getPsi();
      if (parent != null) return parent.getLanguage();
    }
    return language;
  }

  @Override
  public PsiFile getContainingFile() {
    return super.getContainingFile();
  }

  public IElementType getTokenType() {
    return getElementType();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }
}
