// Stand-in for the host platform: "go to" actions over a list of targets.
package com.intellij.codeInsight.navigation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class GotoTargetHandler {
  public static class GotoData {
    @NotNull public final PsiElement source;
    public PsiElement[] targets;

    public GotoData(@NotNull PsiElement source, @NotNull PsiElement[] targets) {
      this.source = source;
      this.targets = targets;
    }
  }
}
