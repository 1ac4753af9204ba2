// Stand-in for the host platform: injected-language helpers. The stand-in injects nothing, so a file is its own top-level file.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public final class InjectedLanguageUtil {
  private InjectedLanguageUtil() {
  }

  public static PsiFile getTopLevelFile(@NotNull PsiElement element) {
    return element.getContainingFile();
  }

  /** Visits the files injected into the host; nothing is injected here, so the visitor is not called. */
  public static boolean enumerate(@NotNull com.intellij.psi.PsiElement host, @NotNull com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    return false;
  }
}
