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

  public void dropFileCaches(@NotNull PsiFile file) {
  }

  @Nullable
  public PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement element) {
    return null;
  }

  public boolean isInjectedFragment(@NotNull PsiFile file) {
    return false;
  }
}
