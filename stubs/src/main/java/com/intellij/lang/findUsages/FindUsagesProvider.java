// Stand-in for the host platform: which elements usages can be found for, and how they are named (lang.findUsagesProvider).
package com.intellij.lang.findUsages;

import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FindUsagesProvider {
  @Nullable
  WordsScanner getWordsScanner();

  boolean canFindUsagesFor(@NotNull PsiElement psiElement);

  @Nullable
  String getHelpId(@NotNull PsiElement psiElement);

  @NotNull
  String getType(@NotNull PsiElement element);

  @NotNull
  String getDescriptiveName(@NotNull PsiElement element);

  @NotNull
  String getNodeText(@NotNull PsiElement element, boolean useFullName);
}
