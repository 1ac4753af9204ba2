// Stand-in for the host platform: injected-language helpers. The stand-in injects nothing, so a file is its own top-level file.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public final class InjectedLanguageUtil {
  private InjectedLanguageUtil() {
  }

  /** The host a fragment is injected into; nothing is injected here, so there is none. */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.psi.PsiLanguageInjectionHost findInjectionHost(@org.jetbrains.annotations.Nullable PsiElement element) {
    return null;
  }

  /** The host of an injected fragment's file; files of the stand-in are never injected fragments. */
  public static com.intellij.psi.PsiLanguageInjectionHost findInjectionHost(@org.jetbrains.annotations.Nullable com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  public static PsiFile getTopLevelFile(@NotNull PsiElement element) {
    return element.getContainingFile();
  }

  /** Makes the host's injections now; the stand-in injects nothing, so there is nothing to make. */
  public static void forceInjectionOnElement(@NotNull com.intellij.psi.PsiLanguageInjectionHost host) {
    enumerate(host, (injectedPsi, places) -> {});
  }

  /** Visits the files injected into the host; nothing is injected here, so the visitor is not called. */
  public static boolean enumerate(@NotNull com.intellij.psi.PsiElement host, @NotNull com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    return false;
  }

  /**
   * The text of a leaf as the language of its injected fragment sees it. Nothing is injected here, so the
   * text is the leaf's own: null in strict mode or for a non-leaf.
   */
  @org.jetbrains.annotations.Nullable
  public static String getUnescapedLeafText(@NotNull PsiElement element, boolean strict) {
    if (strict || element.getFirstChild() != null) return null;
    return element.getText();
  }
}
