// Stand-in for the host platform: RefactoringElementListener, told when a refactoring moved or renamed an element.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface RefactoringElementListener {
  void elementMoved(@NotNull PsiElement newElement);

  void elementRenamed(@NotNull PsiElement newElement);
}
