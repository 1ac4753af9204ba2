// Stand-in for the host platform: RefactoringActionHandlerFactory, the handlers of the standard refactorings.
package com.intellij.refactoring;

import com.intellij.refactoring.rename.PsiElementRenameHandler;
import org.jetbrains.annotations.NotNull;

public class RefactoringActionHandlerFactory {
  private static final RefactoringActionHandlerFactory INSTANCE = new RefactoringActionHandlerFactory();

  @NotNull
  public static RefactoringActionHandlerFactory getInstance() {
    return INSTANCE;
  }

  @NotNull
  public RefactoringActionHandler createRenameHandler() {
    return new PsiElementRenameHandler();
  }
}
