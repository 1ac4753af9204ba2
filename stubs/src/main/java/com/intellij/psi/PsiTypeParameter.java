// Stand-in for the host platform: a type parameter of a Java class or method.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiTypeParameter extends PsiClass {
  PsiTypeParameter[] EMPTY_ARRAY = new PsiTypeParameter[0];

  @Nullable
  PsiTypeParameterListOwner getOwner();

  int getIndex();
}
