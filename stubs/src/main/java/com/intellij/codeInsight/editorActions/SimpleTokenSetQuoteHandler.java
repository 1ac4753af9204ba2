// Stand-in for the host platform: a quote handler for literals of some token types, told apart by the highlighter.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class SimpleTokenSetQuoteHandler implements QuoteHandler {
  protected final TokenSet myLiteralTokenSet;

  public SimpleTokenSetQuoteHandler(IElementType... literalTokens) {
    this(TokenSet.create(literalTokens));
  }

  public SimpleTokenSetQuoteHandler(TokenSet tokenSet) {
    myLiteralTokenSet = tokenSet;
  }

  @Override
  public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
    if (!myLiteralTokenSet.contains(iterator.getTokenType())) return false;
    int start = iterator.getStart();
    int end = iterator.getEnd();
    return end - start >= 1 && offset == end - 1;
  }

  @Override
  public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
    return myLiteralTokenSet.contains(iterator.getTokenType()) && offset == iterator.getStart();
  }

  @Override
  public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
    int start = iterator.getStart();
    try {
      CharSequence chars = editor.getDocument().getCharsSequence();
      int lineEnd = offset;
      while (lineEnd < chars.length() && chars.charAt(lineEnd) != '\n') lineEnd++;
      while (!iterator.atEnd() && iterator.getStart() < lineEnd) {
        if (myLiteralTokenSet.contains(iterator.getTokenType()) && isNonClosedLiteral(iterator, chars)) return true;
        iterator.advance();
      }
    }
    finally {
      while (iterator.atEnd() || iterator.getStart() != start) iterator.retreat();
    }
    return false;
  }

  protected boolean isNonClosedLiteral(HighlighterIterator iterator, CharSequence chars) {
    // Here a literal counts as closed when its last character equals its first; the platform's
    // handler instead checks that the last character is a double or single quote.
    if (iterator.getStart() >= iterator.getEnd() - 1 ||
        chars.charAt(iterator.getEnd() - 1) != chars.charAt(iterator.getStart())) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isInsideLiteral(HighlighterIterator iterator) {
    return myLiteralTokenSet.contains(iterator.getTokenType());
  }
}
