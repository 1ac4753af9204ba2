// Stand-in for the host's Spring plug-in: a bean class a framework adds to component scans (no stereotype annotation).
package com.intellij.spring.model.jam.stereotype;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public class CustomSpringComponent extends SpringStereotypeElement {
  private final PsiClass myClass;

  public CustomSpringComponent(@NotNull PsiClass psiClass) {
    super(null);
    myClass = psiClass;
  }

  @NotNull
  @Override
  public PsiClass getPsiElement() {
    return myClass;
  }
}
