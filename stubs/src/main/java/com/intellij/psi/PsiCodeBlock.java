// Stand-in for the host platform: a Java block { ... }.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiCodeBlock extends PsiElement {
  @NotNull
  PsiStatement[] getStatements();

  default boolean isEmpty() {
    return getStatements().length == 0;
  }
}
