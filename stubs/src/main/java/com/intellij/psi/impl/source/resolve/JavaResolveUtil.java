// Stand-in for the host platform: resolve helpers of Java code.
package com.intellij.psi.impl.source.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public class JavaResolveUtil {
  /** The nearest enclosing element of the class (the element itself too unless strict). */
  @Nullable
  public static PsiElement findParentContextOfClass(@Nullable PsiElement element, Class<?> aClass, boolean strict) {
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return e;
      if (e instanceof com.intellij.psi.PsiFile) return null;
    }
    return null;
  }
}
