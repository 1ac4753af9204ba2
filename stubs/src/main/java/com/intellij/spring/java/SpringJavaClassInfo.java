// Stand-in for the host's Spring plug-in: what Spring knows about a Java class (the beans it is mapped to by stereotype
// annotations or component scans). The stand-in scans nothing and knows no mapped beans.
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
    return Collections.emptyList();
  }
}
