// Stand-in for the host platform: a literal that knows the value it denotes.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiLiteralValue extends PsiElement {
  @Nullable
  Object getValue();
}
