// Stand-in for the host platform: may hide the syntax errors of a file (highlightErrorFilter).
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiErrorElement;
import org.jetbrains.annotations.NotNull;

public abstract class HighlightErrorFilter {
  public abstract boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element);
}
