// Stand-in for the host platform: PathReferenceProviderBase, makes the path references of an element's value text.
package com.intellij.openapi.paths;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class PathReferenceProviderBase {
  /** Hands the element's value text and its offset in the element on to the other overload. */
  public boolean createReferences(@NotNull PsiElement psiElement, @NotNull List<PsiReference> references, boolean soft) {
    TextRange range = ElementManipulators.getValueTextRange(psiElement);
    return createReferences(psiElement, range.getStartOffset(), range.substring(psiElement.getText()), references, soft);
  }

  public abstract boolean createReferences(@NotNull PsiElement psiElement, int offset, String text,
                                           @NotNull List<PsiReference> references, boolean soft);

  @Nullable
  public abstract PathReference getPathReference(@NotNull String path, @NotNull PsiElement element);
}
