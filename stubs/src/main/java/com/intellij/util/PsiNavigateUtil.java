// Stand-in for the host platform: PsiNavigateUtil (com.intellij.util).
package com.intellij.util;

import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class PsiNavigateUtil {
  /** Goes to the element's navigation element when it can be gone to. */
  public static void navigate(@Nullable PsiElement element) {
    if (element == null || !element.isValid()) return;
    PsiElement target = element.getNavigationElement();
    if (target instanceof Navigatable && ((Navigatable)target).canNavigate()) ((Navigatable)target).navigate(true);
  }
}
