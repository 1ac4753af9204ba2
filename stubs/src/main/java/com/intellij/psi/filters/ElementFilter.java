// Stand-in for the host platform: a condition on an element in a context, used by completion and pattern code.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface ElementFilter {
  boolean isAcceptable(Object element, @Nullable PsiElement context);

  /**
   * Abstract in the platform.
   */
  default boolean isClassAcceptable(Class hintClass) {
    return true;
  }
}
