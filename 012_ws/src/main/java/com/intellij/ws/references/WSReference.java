package com.intellij.ws.references;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

/**
 * A web-services reference that, when unresolved, says how it is reported: its message, severity and fixes.
 */
public interface WSReference extends PsiReference {
  /**
   * Message for the problem raised when the reference stays unresolved; never null.
   */
  @NotNull
  String getUnresolvedMessagePattern();

  @NotNull
  ProblemHighlightType getProblemType();

  @NotNull
  LocalQuickFix[] getQuickFixes();
}
