// Stand-in for the host's Spring plug-in: a bean a framework defines without a declaration the user wrote.
package com.intellij.spring.model;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.model.utils.SpringCommonUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringImplicitBean implements CommonSpringBean {
  private final String myProviderName;
  private final PsiClass myClass;
  private final String myName;

  public SpringImplicitBean(@NotNull String providerName, @NotNull PsiClass psiClass, @NotNull String name) {
    myProviderName = providerName;
    myClass = psiClass;
    myName = name;
  }

  /** The bean of the named class, or null when the class is not in the module's libraries. */
  @Nullable
  public static SpringImplicitBean create(@Nullable Module module, @NotNull String providerName, @NotNull String className,
                                          @NotNull String name) {
    PsiClass psiClass = SpringCommonUtils.findLibraryClass(module, className);
    return psiClass == null ? null : new SpringImplicitBean(providerName, psiClass, name);
  }

  @NotNull
  public String getProviderName() {
    return myProviderName;
  }

  @Override
  public String getBeanName() {
    return myName;
  }

  @Override
  public PsiType getBeanType() {
    return PsiTypesUtil.getClassType(myClass);
  }

  @Override
  public PsiClass getBeanClass() {
    return myClass;
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    return myClass;
  }

  @Override
  public String toString() {
    return "implicit bean " + myName + " (" + myProviderName + ")";
  }
}
