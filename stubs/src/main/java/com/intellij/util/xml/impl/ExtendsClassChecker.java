// Stand-in for the host platform: checks that a class value satisfies its @ExtendClass annotation.
package com.intellij.util.xml.impl;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import org.jetbrains.annotations.NotNull;

public class ExtendsClassChecker {
  /** Reports a class value that does not extend the class its getter's @ExtendClass names. */
  public static void checkExtendsClassInReferences(@NotNull GenericDomValue<?> element, @NotNull DomElementAnnotationHolder holder) {
    Object value = element.getValue();
    if (!(value instanceof PsiClass)) return;
    ExtendClass extendClass = element.getAnnotation(ExtendClass.class);
    if (extendClass == null) return;
    PsiClass psiClass = (PsiClass)value;
    String name = extendClass.value();
    // Checks only the superclass; the platform also applies @ExtendClass's other flags.
    if (name.equals(psiClass.getQualifiedName()) || "java.lang.Object".equals(name)) return;
    if (!com.intellij.jam.model.util.JamCommonUtil.isSuperClass(psiClass, name)) {
      holder.createProblem(element, "Class " + psiClass.getQualifiedName() + " must extend " + name);
    }
  }
}
