/*
 * Rejects a new name for a web directory element when it contains a slash, so a rename stays a
 * single path segment.
 */
package com.intellij.openapi.module;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.refactoring.rename.RenameInputValidator;
import com.intellij.util.ProcessingContext;

public class WebDirectoryRenameInputValidator implements RenameInputValidator{
  public ElementPattern<? extends PsiElement> getPattern() {
    return PlatformPatterns.psiElement(WebDirectoryElement.class);
  }

  public boolean isInputValid(String newName, PsiElement element, ProcessingContext context) {
    // For example "css" passes but "static/css" fails; element and context are not consulted.
    return newName.indexOf('/') < 0;
  }
}
