package com.intellij.sql.psi;

import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolve results of a file's references, kept until the file changes.
 */
public interface SqlResolveCache {
  /**
   * Null means nothing is cached for this reference yet. A cached empty array is a real result.
   */
  @Nullable
  ResolveResult[] getResult(@NotNull PsiReference ref);

  void cacheResult(@NotNull PsiReference ref, @NotNull ResolveResult[] computed);
}
