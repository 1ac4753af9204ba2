// Stand-in for the host platform: makes find-usages handlers for some elements (findUsagesHandlerFactory).
package com.intellij.find.findUsages;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FindUsagesHandlerFactory {
  public abstract boolean canFindUsages(@NotNull PsiElement element);

  @Nullable
  public abstract FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement element, boolean forHighlightUsages);
}
