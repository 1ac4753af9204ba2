// Stand-in for the host platform: checks of Java types as used at a place. The stand-in checks that classes resolve.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaHighlightUtil {
  private JavaHighlightUtil() {
  }

  /** A message when the type can't be used here (a class that does not resolve), else null. */
  @Nullable
  public static String checkPsiTypeUseInContext(@NotNull PsiType type, @NotNull PsiElement context) {
    PsiType component = type;
    while (component instanceof PsiArrayType) component = ((PsiArrayType)component).getComponentType();
    if (component instanceof PsiClassType) {
      PsiClassType classType = (PsiClassType)component;
      if (classType.resolve() == null) return "Cannot resolve symbol '" + classType.getClassName() + "'";
      for (PsiType parameter : classType.getParameters()) {
        String message = checkPsiTypeUseInContext(parameter, context);
        if (message != null) return message;
      }
    }
    return null;
  }
}
