// Stand-in for the host platform: RefactoringListenerProvider, a configuration told when an element it names is refactored.
package com.intellij.execution.configurations;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;

public interface RefactoringListenerProvider {
  RefactoringElementListener getRefactoringElementListener(PsiElement element);
}
