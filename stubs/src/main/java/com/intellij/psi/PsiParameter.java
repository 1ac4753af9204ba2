// Stand-in for the host platform: a parameter of a Java method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiParameter extends PsiVariable {
  PsiParameter[] EMPTY_ARRAY = new PsiParameter[0];

  @NotNull
  @Override
  String getName();

  /** The method (or lambda, catch block) that declares the parameter. */
  @NotNull
  PsiElement getDeclarationScope();

  boolean isVarArgs();
}
