// Stand-in for the host's Spring plug-in: a bean class found by its stereotype (@Component and the like) or by a scan.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.jam.JamPsiClassSpringBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringStereotypeElement extends JamPsiClassSpringBean {
  private final String myAnnotation;

  protected SpringStereotypeElement(@Nullable String annotation) {
    myAnnotation = annotation;
  }

  /** The stereotype annotation's name; null for classes found without one. */
  @Nullable
  public String getAnnotationName() {
    return myAnnotation;
  }

  @Override
  public String toString() {
    PsiClass psiClass = getPsiElement();
    return getClass().getSimpleName() + "(" + psiClass.getQualifiedName() + ")";
  }
}
