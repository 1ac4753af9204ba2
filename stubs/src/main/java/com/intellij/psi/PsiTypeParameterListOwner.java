// Stand-in for the host platform: a Java declaration that may declare type parameters.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiTypeParameterListOwner extends PsiMember {
  @NotNull
  default PsiTypeParameter[] getTypeParameters() {
    return PsiTypeParameter.EMPTY_ARRAY;
  }

  default boolean hasTypeParameters() {
    return getTypeParameters().length > 0;
  }
}
