// Stand-in for the host platform: names a just introduced variable in place; its occurrences are edited together.
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.inplace.InplaceRefactoring;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class InplaceVariableIntroducer<E extends PsiElement> extends InplaceRefactoring {
  protected E myExpr;
  protected E[] myOccurrences;

  public InplaceVariableIntroducer(@Nullable PsiNamedElement elementToRename, @NotNull Editor editor, @NotNull Project project,
                                   String title, E[] occurrences, @Nullable E expr) {
    super(editor, elementToRename, project);
    myTitle = title;
    myOccurrences = occurrences;
    myExpr = expr;
  }

  public E[] getOccurrences() {
    return myOccurrences;
  }

  @Override
  protected boolean performRefactoring() {
    return false;
  }
}
