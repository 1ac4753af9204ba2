package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a file path stands in an import or url(...) element.
 */
public final class CssReferenceProviderUtil {
  private CssReferenceProviderUtil() {
  }

  /**
   * The path an element holds and its range inside the element: the text between the quotes of a string, the
   * trimmed body of an unquoted url. Null for an element without a path.
   */
  @Nullable
  public static Pair<String, TextRange> getFileReferenceData(@NotNull PsiElement element) {
    if (element instanceof CssString) {
      TextRange range = ((CssString)element).getValueTextRange();
      return Pair.create(((CssString)element).getValue(), range);
    }
    if (element instanceof CssUri) {
      PsiElement value = ((CssUri)element).getValueElement();
      if (value == null) return null;
      Pair<String, TextRange> inner = getFileReferenceData(value);
      return inner == null ? null : Pair.create(inner.first, inner.second.shiftRight(value.getStartOffsetInParent()));
    }
    String text = element.getText();
    String trimmed = text.trim();
    if (trimmed.isEmpty()) return null;
    int start = text.indexOf(trimmed);
    return Pair.create(trimmed, TextRange.from(start, trimmed.length()));
  }
}
