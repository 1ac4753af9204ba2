// Stand-in for the host platform: checks a new name typed for the elements of a pattern (registered as <renameInputValidator>).
package com.intellij.refactoring.rename;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

public interface RenameInputValidator {
  ElementPattern<? extends PsiElement> getPattern();

  boolean isInputValid(String newName, PsiElement element, ProcessingContext context);
}
