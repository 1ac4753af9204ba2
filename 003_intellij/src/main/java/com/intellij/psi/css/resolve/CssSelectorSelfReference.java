package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name of a class or id selector refers to the selector itself, so usages of the selector can be searched from
 * its declaration.
 */
public class CssSelectorSelfReference extends PsiReferenceBase<PsiElement> {
  public CssSelectorSelfReference(@NotNull PsiElement element, @NotNull TextRange range) {
    // True makes the reference soft, so an unresolved name is not reported as an error.
    super(element, range, true);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return getElement();
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    // No completion variants, since the name is declared here rather than chosen.
    return new Object[0];
  }
}
