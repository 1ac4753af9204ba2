// Stand-in for the host's Spring plug-in: a bean of a Spring model (XML, annotated class, implicit...).
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommonSpringBean {
  @Nullable
  String getBeanName();

  @NotNull
  default String[] getAliases() {
    return new String[0];
  }

  /** The type of the bean's instances; null when its class is unknown. */
  @Nullable
  PsiType getBeanType();

  @Nullable
  default PsiClass getBeanClass() {
    return com.intellij.psi.util.PsiTypesUtil.getPsiClass(getBeanType());
  }

  @Nullable
  PsiElement getIdentifyingPsiElement();

  default boolean isAbstract() {
    return false;
  }
}
