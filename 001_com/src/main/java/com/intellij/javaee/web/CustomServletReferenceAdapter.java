/*
 * Turns the reference-provider interface for servlet mappings into one simpler abstract method. A
 * throwaway PathReferenceProviderBase runs with the element, and its callback passes the offset
 * and text it receives to the subclass method, capturing that method's array in a Ref.
 */
package com.intellij.javaee.web;

import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CustomServletReferenceAdapter implements CustomServletReferenceProvider {
  @NotNull
  public PsiReference[] createReferences(@NotNull PsiElement element, @Nullable final ServletMappingInfo info, final boolean soft) {
    // Starts as the empty array, which is what gets returned if the callback never runs.
    final Ref<PsiReference[]> result = new Ref<PsiReference[]>(PsiReference.EMPTY_ARRAY);
    new PathReferenceProviderBase() {
      public boolean createReferences(@NotNull PsiElement psiElement, int offset, String text, @NotNull final List<PsiReference> references, boolean b) {
        final PsiReference[] refs = CustomServletReferenceAdapter.this.createReferences(psiElement, offset, text, info, soft);
        result.set(refs);
        // The references list handed to the callback is an immutable empty list, so the result
        // travels only through the Ref and nothing is added to that list.
        return false;
      }

      @Nullable
      public PathReference getPathReference(@NotNull String path, @NotNull PsiElement element) {
        return null;
      }
    }.createReferences(element, Collections.<PsiReference>emptyList(), soft);
    return result.get();
  }

  protected abstract PsiReference[] createReferences(@NotNull PsiElement element, int offset, String text, @Nullable ServletMappingInfo info, boolean soft);
}
