// Stand-in for the host platform: ranges highlighted for declarations.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class HighlightNamesUtil {
  /** The class declaration up to the end of its name (modifiers, keyword and name), or the whole class without a name. */
  @NotNull
  public static TextRange getClassDeclarationTextRange(@NotNull PsiClass aClass) {
    TextRange range = aClass.getTextRange();
    PsiElement name = aClass.getNameIdentifier();
    if (range == null) return TextRange.EMPTY_RANGE;
    if (name == null || name.getTextRange() == null) return range;
    return new TextRange(range.getStartOffset(), name.getTextRange().getEndOffset());
  }
}
