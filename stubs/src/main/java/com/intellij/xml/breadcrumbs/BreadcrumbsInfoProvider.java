// Stand-in for the host platform: what the breadcrumbs bar shows for a language (breadcrumbsInfoProvider).
package com.intellij.xml.breadcrumbs;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BreadcrumbsInfoProvider {
  public abstract Language[] getLanguages();

  public abstract boolean acceptElement(@NotNull PsiElement e);

  @Nullable
  public PsiElement getParent(@NotNull PsiElement e) {
    return e.getParent();
  }

  @NotNull
  public abstract String getElementInfo(@NotNull PsiElement e);

  @Nullable
  public abstract String getElementTooltip(@NotNull PsiElement e);
}
