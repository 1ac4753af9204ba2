// Stand-in for the host platform: the modifiers and annotations of a Java declaration.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiModifierList extends PsiElement, PsiAnnotationOwner {
  /** Written or implied (e.g. interface methods are public and abstract). */
  boolean hasModifierProperty(@NotNull String name);

  boolean hasExplicitModifier(@NotNull String name);
}
