// Stand-in for the host platform: tells the editor about quotes, so a closing quote can be typed over or added.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;

public interface QuoteHandler {
  boolean isClosingQuote(HighlighterIterator iterator, int offset);

  boolean isOpeningQuote(HighlighterIterator iterator, int offset);

  boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset);

  boolean isInsideLiteral(HighlighterIterator iterator);
}
