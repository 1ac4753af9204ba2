package com.intellij.sql.refactoring;

import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.sql.SqlIntroduceVariableHandler;

/**
 * The refactorings of SQL the host starts by language: Introduce Variable (in the routine bodies of dialects with an
 * extract-variable helper).
 */
public class SqlRefactoringSupportProvider extends RefactoringSupportProvider {
  @Override
  public RefactoringActionHandler getIntroduceVariableHandler() {
    // A new handler is made on every call, so no state is shared between two Introduce Variable
    // invocations.
    return new SqlIntroduceVariableHandler();
  }
}
