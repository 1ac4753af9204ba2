// Stand-in for the host platform: a variable that exists in no source (e.g. an implicit variable of an expression language);
// it navigates to the element given.
package com.intellij.psi.impl.light;

import com.intellij.psi.*;
import com.intellij.psi.impl.FakePsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightVariableBuilder<T extends LightVariableBuilder<?>> extends FakePsiElement implements PsiVariable {
  private final String myName;
  private final PsiType myType;
  private final PsiElement myNavigationElement;

  public LightVariableBuilder(@NotNull String name, @NotNull PsiType type, @NotNull PsiElement navigationElement) {
    myName = name;
    myType = type;
    myNavigationElement = navigationElement;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public PsiType getType() {
    return myType;
  }

  @Nullable
  @Override
  public PsiTypeElement getTypeElement() {
    return null;
  }

  @Override
  public PsiElement getParent() {
    return myNavigationElement.getParent();
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    return myNavigationElement;
  }

  @Override
  public PsiFile getContainingFile() {
    return myNavigationElement.getContainingFile();
  }

  @Nullable
  @Override
  public PsiModifierList getModifierList() {
    // No modifier list is kept in this stub, so every modifier test gives false. The platform's
    // builder holds a modifier list that setModifiers can fill.
    return null;
  }

  @Override
  public boolean hasModifierProperty(@NotNull String name) {
    return false;
  }

  @Nullable
  @Override
  public PsiIdentifier getNameIdentifier() {
    return null;
  }

  @Override
  public boolean isValid() {
    return myNavigationElement.isValid();
  }

  @Override
  public String toString() {
    return "LightVariable:" + myName;
  }
}
