// Stand-in for the host platform: the refactorings a language offers (lang.refactoringSupport); the host asks it for
// the handler of the refactoring the user starts.
package com.intellij.lang.refactoring;

import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.Nullable;

public abstract class RefactoringSupportProvider {
  /** The handler of Introduce Variable, null when the language has none. */
  @Nullable
  public RefactoringActionHandler getIntroduceVariableHandler() {
    return null;
  }
}
