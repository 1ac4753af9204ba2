// Stand-in for the host's Spring plug-in: what Spring knows about a Java class (the beans it is mapped to by stereotype
// annotations or component scans). The stand-in knows the beans of the scans in the module's Spring XML files (elements
// with a base-package) whose packages hold the class: one bean of the class each.
package com.intellij.spring.java;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.jam.JamSpringBeanPointer;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public class SpringJavaClassInfo {
  private final PsiClass myClass;

  private SpringJavaClassInfo(PsiClass psiClass) {
    myClass = psiClass;
  }

  @NotNull
  public static SpringJavaClassInfo getSpringJavaClassInfo(@NotNull PsiClass psiClass) {
    return new SpringJavaClassInfo(psiClass);
  }

  @NotNull
  public PsiClass getPsiClass() {
    return myClass;
  }

  @NotNull
  public List<JamSpringBeanPointer> getStereotypeMappedBeans() {
    List<JamSpringBeanPointer> result = new java.util.ArrayList<>();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(myClass);
    for (Object ignored : com.intellij.spring.model.jam.utils.SpringJamUtils.findScans(myClass, module)) {
      result.add(new JamSpringBeanPointer(new com.intellij.spring.model.jam.JamPsiClassSpringBean() {
        @NotNull
        @Override
        public PsiClass getPsiElement() {
          return myClass;
        }
      }));
    }
    return result;
  }
}
