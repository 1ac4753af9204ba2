package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

/**
 * An element whose value is a term list (declarations, media features).
 */
public interface CssValueOwner extends CssElement {
  @Nullable
  CssTermList getValue();

  /**
   * The range of the value in the file: from the end of the ':' (or of the name, when there is none) to the end of
   * the element; the range of the term list when there is one.
   */
  @org.jetbrains.annotations.NotNull
  default com.intellij.openapi.util.TextRange getValueTextRange() {
    final CssTermList value = getValue();
    if (value != null) return value.getTextRange();
    final com.intellij.openapi.util.TextRange range = getTextRange();
    // The colon offset is within the element's own text, so it is shifted by the element start:
    // "color: red" at offset 100 gives a range from 106 to the end.
    final int colon = getText().indexOf(':');
    return colon >= 0 ? new com.intellij.openapi.util.TextRange(range.getStartOffset() + colon + 1, range.getEndOffset()) : range;
  }
}
