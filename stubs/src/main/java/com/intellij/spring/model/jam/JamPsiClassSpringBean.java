// Stand-in for the host's Spring plug-in: a bean declared by an annotated class; its name is the class name with a lower-case
// first letter unless the subclass says otherwise.
package com.intellij.spring.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.model.CommonSpringBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JamPsiClassSpringBean implements CommonSpringBean, JamElement {
  @NotNull
  public abstract PsiClass getPsiElement();

  @Nullable
  @Override
  public String getBeanName() {
    String name = getPsiElement().getName();
    return name == null ? null : StringUtil.decapitalize(name);
  }

  @Override
  public PsiType getBeanType() {
    return PsiTypesUtil.getClassType(getPsiElement());
  }

  @Override
  public PsiClass getBeanClass() {
    return getPsiElement();
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    return getPsiElement();
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && ((JamPsiClassSpringBean)o).getPsiElement().equals(getPsiElement());
  }

  @Override
  public int hashCode() {
    return getPsiElement().hashCode();
  }
}
