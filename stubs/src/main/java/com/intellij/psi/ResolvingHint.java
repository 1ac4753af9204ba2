// Stand-in for the host platform: lets a reference tell which kinds of element it can resolve to, so searches can
// skip it.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface ResolvingHint {
  boolean canResolveTo(@NotNull Class<? extends PsiElement> elementClass);
}
