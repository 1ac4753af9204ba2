// Stand-in for the host platform: a literal.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiLiteral extends PsiElement {
  /** The value: String, Character, Integer, Long, Float, Double, Boolean, or null for null and bad literals. */
  @Nullable
  Object getValue();
}
