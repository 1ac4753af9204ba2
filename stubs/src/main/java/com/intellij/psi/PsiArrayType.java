// Stand-in for the host platform: a Java array type.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/**
 * No equals: the platform compares component types.
 */
public class PsiArrayType extends PsiType {
  private final PsiType myComponentType;

  public PsiArrayType(@NotNull PsiType componentType) {
    myComponentType = componentType;
  }

  @NotNull
  public PsiType getComponentType() {
    return myComponentType;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myComponentType.getCanonicalText() + "[]";
  }

  @NotNull
  @Override
  public String getPresentableText() {
    return myComponentType.getPresentableText() + "[]";
  }

  @Override
  public int getArrayDimensions() {
    return myComponentType.getArrayDimensions() + 1;
  }

  @NotNull
  @Override
  public PsiType getDeepComponentType() {
    return myComponentType.getDeepComponentType();
  }
}
