// Stand-in for the host platform: maps type parameters to types.
package com.intellij.psi;

import com.intellij.psi.impl.PsiSubstitutorImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public interface PsiSubstitutor {
  PsiSubstitutor EMPTY = new PsiSubstitutorImpl(java.util.Collections.emptyMap());
  PsiSubstitutor UNKNOWN = EMPTY;
  com.intellij.openapi.util.Key<PsiSubstitutor> KEY = com.intellij.openapi.util.Key.create("SUBSTITUTOR");

  /** The type the parameter maps to; a type parameter not in the map stands for itself. */
  @Nullable
  PsiType substitute(@NotNull PsiTypeParameter typeParameter);

  /** The type with each mapped type parameter replaced, also inside type arguments and arrays. */
  @Nullable
  PsiType substitute(@Nullable PsiType type);

  @NotNull
  PsiSubstitutor put(@NotNull PsiTypeParameter classParameter, @Nullable PsiType mapping);

  @NotNull
  PsiSubstitutor putAll(@NotNull PsiSubstitutor another);

  @NotNull
  Map<PsiTypeParameter, PsiType> getSubstitutionMap();

  default boolean isValid() {
    return true;
  }
}
