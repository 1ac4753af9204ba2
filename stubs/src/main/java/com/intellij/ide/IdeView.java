// Stand-in for the host platform: the view (project tree) an action was invoked in, with its selected directories.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IdeView {
  void selectElement(@NotNull PsiElement element);

  @NotNull
  PsiDirectory[] getDirectories();

  @Nullable
  PsiDirectory getOrChooseDirectory();
}
