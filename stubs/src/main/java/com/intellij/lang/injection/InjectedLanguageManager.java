// Stand-in for the host platform: languages injected into other languages' strings. Nothing is injected here, so
// there are no caches to drop.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static InjectedLanguageManager getInstance(@Nullable Project project) {
    return INSTANCE;
  }

  /** The parts of an injected document that may not be edited; nothing is injected here. */
  @NotNull
  public java.util.List<com.intellij.openapi.util.TextRange> getNonEditableFragments(@NotNull com.intellij.injected.editor.DocumentWindow window) {
    return java.util.Collections.emptyList();
  }

  public void dropFileCaches(@NotNull PsiFile file) {
  }

  @Nullable
  public PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement element) {
    return null;
  }

  public boolean isInjectedFragment(@NotNull PsiFile file) {
    return false;
  }

  /** The file the element lies in; nothing is injected here, so that is its own file. */
  public PsiFile getTopLevelFile(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file == null ? null : file.getOriginalFile();
  }

  /** The files injected into the host with their ranges; nothing is injected here. */
  @Nullable
  public java.util.List<com.intellij.openapi.util.Pair<PsiElement, com.intellij.openapi.util.TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    return null;
  }
}
