// Stand-in for the host platform: extract method cannot be prepared for the selected code.
package com.intellij.refactoring.extractMethod;

import com.intellij.psi.PsiElement;

public class PrepareFailedException extends Exception {
  private final PsiElement myElement;

  public PrepareFailedException(String message, PsiElement errorElement) {
    super(message);
    myElement = errorElement;
  }

  public PsiElement getFile() {
    return myElement;
  }
}
