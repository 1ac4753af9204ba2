// Stand-in for the host platform: gives the references of elements a pattern selected.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceProvider {
  @NotNull
  public abstract PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context);

  /** Whether the provider's references may point at the target (a hint for searches); any target by default. */
  public boolean acceptsTarget(@NotNull PsiElement target) {
    return true;
  }
}
