// Stand-in for the host platform: a search scope made of some elements' text.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(@NotNull PsiElement... scope) {
    myScope = scope;
  }

  @NotNull
  public PsiElement[] getScope() {
    return myScope;
  }

  @Override
  public boolean contains(@NotNull VirtualFile file) {
    for (PsiElement element : myScope) {
      PsiFile psiFile = element.getContainingFile();
      if (psiFile != null && file.equals(psiFile.getVirtualFile())) return true;
    }
    return false;
  }
}
