// Stand-in for the host platform: one target of a reference that may resolve to several.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ResolveResult {
  ResolveResult[] EMPTY_ARRAY = new ResolveResult[0];

  @Nullable
  PsiElement getElement();

  boolean isValidResult();
}
