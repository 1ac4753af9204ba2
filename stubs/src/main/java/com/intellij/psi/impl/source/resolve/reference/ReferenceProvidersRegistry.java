// Stand-in for the host platform: the references contributed to an element by registered reference providers.
// This host has no reference contributors, so no element gets contributed references.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public final class ReferenceProvidersRegistry {
  private ReferenceProvidersRegistry() {
  }

  @NotNull
  public static PsiReference[] getReferencesFromProviders(@NotNull PsiElement context) {
    return PsiReference.EMPTY_ARRAY;
  }
}
