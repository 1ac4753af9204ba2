// Stand-in for the host's Spring plug-in: finds the Spring model that applies to an element.
package com.intellij.spring.model.utils;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import org.jetbrains.annotations.NotNull;

public class SpringModelUtils {
  private static final SpringModelUtils INSTANCE = new SpringModelUtils();

  @NotNull
  public static SpringModelUtils getInstance() {
    return INSTANCE;
  }

  /** The combined model of the class's module (an empty model outside modules). */
  @NotNull
  public CommonSpringModel getPsiClassSpringModel(@NotNull PsiClass psiClass) {
    Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
    return module == null ? new SpringModel(null) : SpringManager.getInstance(psiClass.getProject()).getCombinedModel(module);
  }
}
