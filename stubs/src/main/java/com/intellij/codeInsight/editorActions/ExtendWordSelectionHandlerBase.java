// Stand-in for the host platform: extension point "com.intellij.extendWordSelectionHandler": the ranges
// "Extend Selection" grows through at an element.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class ExtendWordSelectionHandlerBase {
  public abstract boolean canSelect(PsiElement e);

  /** By default the element's own range. */
  @Nullable
  public List<TextRange> select(PsiElement e, CharSequence editorText, int cursorOffset, Editor editor) {
    // Unlike the platform, no whole-line range is added beside the element's own.
    List<TextRange> result = new ArrayList<>();
    result.add(e.getTextRange());
    return result;
  }

  public static List<TextRange> expandToWholeLine(CharSequence text, @Nullable TextRange range) {
    return expandToWholeLine(text, range, true);
  }

  /**
   * The range grown to whole lines when only whitespace lies between it and the line ends (the line break after it
   * included); empty when it cannot grow.
   */
  public static List<TextRange> expandToWholeLine(CharSequence text, @Nullable TextRange range, boolean isSymmetric) {
    List<TextRange> result = new ArrayList<>();
    if (range == null || range.getEndOffset() > text.length()) return result;
    int start = range.getStartOffset();
    while (start > 0 && (text.charAt(start - 1) == ' ' || text.charAt(start - 1) == '\t')) start--;
    boolean startsLine = start == 0 || text.charAt(start - 1) == '\n';
    int end = range.getEndOffset();
    while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
    boolean endsLine = end == text.length() || text.charAt(end) == '\n';
    if (end < text.length() && text.charAt(end) == '\n') end++;
    if (isSymmetric ? startsLine && endsLine : startsLine || endsLine) {
      TextRange expanded = new TextRange(startsLine ? start : range.getStartOffset(), endsLine ? end : range.getEndOffset());
      if (!expanded.equals(range)) result.add(expanded);
    }
    return result;
  }

  /** The smallest selection a double click makes in the element; -1 for no preference. */
  public int getMinimalTextRangeLength(@NotNull PsiElement element, @NotNull CharSequence text, int cursorOffset) {
    return -1;
  }
}
