package com.intellij.javaee.web;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the references of a path an element gives to a servlet, knowing the servlet mapping it goes through.
 */
public interface CustomServletReferenceProvider {
  /**
   * info may be null; with soft set, unresolved references are not reported as errors.
   */
  @NotNull
  PsiReference[] createReferences(@NotNull PsiElement element, @Nullable ServletMappingInfo info, boolean soft);
}
