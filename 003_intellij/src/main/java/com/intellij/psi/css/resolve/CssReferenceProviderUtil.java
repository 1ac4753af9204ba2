package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a file path stands in an import or url(...) element, and the references of that path.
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
      // Range of the text between the quotes, inside the string element. For 'a.css' that is 1–6.
      TextRange range = ((CssString)element).getValueTextRange();
      return Pair.create(((CssString)element).getValue(), range);
    }
    if (element instanceof CssUri) {
      PsiElement value = ((CssUri)element).getValueElement();
      if (value == null) return null;
      Pair<String, TextRange> inner = getFileReferenceData(value);
      // The inner range is relative to the value element, so it is shifted by that element's
      // offset. In url('a.png') the string starts at 4, so 1–6 becomes 5–10.
      return inner == null ? null : Pair.create(inner.first, inner.second.shiftRight(value.getStartOffsetInParent()));
    }
    String text = element.getText();
    String trimmed = text.trim();
    // A blank element holds no path.
    if (trimmed.isEmpty()) return null;
    // The trimmed text starts with a non-blank character, so its first occurrence begins right
    // after the leading whitespace. "  a.png " gives start 2, length 5.
    int start = text.indexOf(trimmed);
    return Pair.create(trimmed, TextRange.from(start, trimmed.length()));
  }

  /**
   * The references of the path an @import or url(...) value holds: to a stylesheet in an @import, else to a file such as an
   * image. A value with a scheme (http:, data:) names no file of the project and gets none.
   */
  @NotNull
  public static PsiReference[] getFileReferences(@NotNull PsiElement element) {
    Pair<String, TextRange> data = getFileReferenceData(element);
    if (data == null || data.first.indexOf(':') > 0) return PsiReference.EMPTY_ARRAY;
    boolean inImport = PsiTreeUtil.getParentOfType(element, CssImport.class) != null;
    // The last argument is true outside @import, where the path may name a file other than a
    // stylesheet.
    return new StylesheetFileReferenceSet(element, data.first, data.second, !inImport).getAllReferences();
  }
}
