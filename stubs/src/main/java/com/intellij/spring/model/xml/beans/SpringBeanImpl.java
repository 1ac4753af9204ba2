// Stand-in for the host's Spring plug-in: the implementation of <bean>: its type is its class attribute's class.
package com.intellij.spring.model.xml.beans;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.model.xml.DomSpringBeanImpl;
import org.jetbrains.annotations.Nullable;

public abstract class SpringBeanImpl extends DomSpringBeanImpl implements SpringBean {
  @Nullable
  @Override
  public PsiType getBeanType() {
    PsiClass psiClass = getClazz().getValue();
    return psiClass == null ? null : PsiTypesUtil.getClassType(psiClass);
  }

  @Override
  public boolean isAbstract() {
    return Boolean.TRUE.equals(getAbstract().getValue());
  }
}
