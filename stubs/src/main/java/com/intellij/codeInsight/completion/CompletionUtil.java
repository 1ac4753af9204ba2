// Stand-in for the host platform: completion helpers. There is no completion copy of a file here, so an element is its
// own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CompletionUtil {
  /** The element of the original file for an element of the completion copy; here the element itself. */
  @org.jetbrains.annotations.Nullable
  public static <T extends PsiElement> T getOriginalElement(@NotNull T psi) {
    T original = CompletionUtilCoreImpl.getOriginalElement(psi);
    return original == null ? psi : original;
  }

  /** The PSI element a completion item stands for, null when it stands for none. */
  @org.jetbrains.annotations.Nullable
  public static PsiElement getTargetElement(@NotNull com.intellij.codeInsight.lookup.LookupElement lookupElement) {
    PsiElement element = lookupElement.getPsiElement();
    return element != null && element.isValid() ? getOriginalOrSelf(element) : null;
  }

  @NotNull
  public static <T extends PsiElement> T getOriginalOrSelf(@NotNull T psi) {
    T original = CompletionUtilCoreImpl.getOriginalElement(psi);
    return original == null ? psi : original;
  }
}
