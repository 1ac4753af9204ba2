// Stand-in for the host platform: the type of a varargs parameter, T... (an array type).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiEllipsisType extends PsiArrayType {
  public PsiEllipsisType(@NotNull PsiType componentType) {
    super(componentType);
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getComponentType().getCanonicalText() + "...";
  }

  @NotNull
  @Override
  public String getPresentableText() {
    return getComponentType().getPresentableText() + "...";
  }

  @NotNull
  public PsiArrayType toArrayType() {
    return new PsiArrayType(getComponentType());
  }

  @Override
  public boolean equalsToText(@NotNull String text) {
    return super.equalsToText(text) || text.equals(getComponentType().getCanonicalText() + "[]");
  }
}
