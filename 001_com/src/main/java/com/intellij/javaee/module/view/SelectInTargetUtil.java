/*
 * Finds the class an element belongs to: its enclosing class, or, when there is none, the first
 * class of the Java file that is the element or contains it. The result is null if neither exists.
 */
package com.intellij.javaee.module.view;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public class SelectInTargetUtil {
  private SelectInTargetUtil() {
  }

  @Nullable
  public static PsiClass getClassSelected(final PsiElement element) {
    PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    if (psiClass == null) {
      PsiJavaFile psiJavaFile = (PsiJavaFile)(element instanceof PsiJavaFile ? element:PsiTreeUtil.getParentOfType(element, PsiJavaFile.class));
      if (psiJavaFile != null) {
        final PsiClass[] classes = psiJavaFile.getClasses();
        psiClass = classes.length == 0 ? null : classes[0];
      }
    }
    return psiClass;
  }
}
