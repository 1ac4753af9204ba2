// Stand-in for the host platform: RefactoringActionHandler (com.intellij.refactoring), carries out a refactoring
// from an editor or from selected elements.
package com.intellij.refactoring;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface RefactoringActionHandler {
  void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext);

  void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext);
}
