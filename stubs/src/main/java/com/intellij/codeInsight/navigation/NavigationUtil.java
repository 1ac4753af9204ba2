// Stand-in for the host platform: navigation to elements (there is no editor window here: the element is asked to navigate).
package com.intellij.codeInsight.navigation;

import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public final class NavigationUtil {
  private NavigationUtil() {
  }

  public static void activateFileWithPsiElement(@NotNull PsiElement element) {
    PsiElement target = element.getNavigationElement();
    if (target instanceof Navigatable && ((Navigatable)target).canNavigate()) ((Navigatable)target).navigate(true);
  }
}
