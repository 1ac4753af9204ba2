// Stand-in for the host's Spring plug-in: a lasting reference to a bean of a Spring model.
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SpringBeanPointer<T extends CommonSpringBean> {
  @NotNull
  T getSpringBean();

  @Nullable
  default String getName() {
    return getSpringBean().getBeanName();
  }

  @NotNull
  default String[] getAliases() {
    return getSpringBean().getAliases();
  }

  @Nullable
  default PsiClass getBeanClass() {
    return getSpringBean().getBeanClass();
  }

  @Nullable
  default PsiElement getPsiElement() {
    return getSpringBean().getIdentifyingPsiElement();
  }

  @Nullable
  default com.intellij.psi.PsiFile getContainingFile() {
    PsiElement element = getPsiElement();
    return element == null ? null : element.getContainingFile();
  }

  default boolean isAbstract() {
    return getSpringBean().isAbstract();
  }

  default boolean isValid() {
    PsiElement element = getPsiElement();
    return element == null || element.isValid();
  }
}
