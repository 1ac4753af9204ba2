// Stand-in for the host platform: RenameHandler, renames what a context holds in its own way (renameHandler).
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.refactoring.RefactoringActionHandler;

public interface RenameHandler extends RefactoringActionHandler {
  boolean isAvailableOnDataContext(DataContext dataContext);

  boolean isRenaming(DataContext dataContext);
}
