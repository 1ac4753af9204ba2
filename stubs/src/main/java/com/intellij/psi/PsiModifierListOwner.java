// Stand-in for the host platform: a Java declaration that has modifiers and annotations.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierListOwner extends PsiElement {
  @Nullable
  PsiModifierList getModifierList();

  default boolean hasModifierProperty(@NotNull String name) {
    PsiModifierList list = getModifierList();
    return list != null && list.hasModifierProperty(name);
  }
}
