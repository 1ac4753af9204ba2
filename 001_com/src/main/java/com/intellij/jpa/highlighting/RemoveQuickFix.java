/*
 * Quick fix that deletes the object it was built with, whatever element the problem descriptor
 * points at.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

/**
 * Removes what declares a problem: an annotation or other PSI element, or a descriptor element.
 */
public class RemoveQuickFix implements LocalQuickFix {
  /**
   * Held as Object so one fix serves both PSI elements and DOM elements.
   */
  private final Object myElement;

  public RemoveQuickFix(@NotNull Object element) {
    myElement = element;
  }

  @NotNull
  @Override
  public String getName() {
    return JpaHighlightingMessages.message("fix.remove.declaration");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return JpaMessages.message("jpa.quickfix.family");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // A DOM element is undefined, which removes its XML; a PSI element is deleted only while still
    // valid, and any other object is left alone.
    if (myElement instanceof DomElement) {
      ((DomElement)myElement).undefine();
    }
    else if (myElement instanceof PsiElement && ((PsiElement)myElement).isValid()) {
      ((PsiElement)myElement).delete();
    }
  }
}
