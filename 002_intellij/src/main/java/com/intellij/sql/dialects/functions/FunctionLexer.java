/*
 * Splits a range of prototype text into tokens for the platform lexer API, one token at a time.
 * start records the buffer and range, then reads the first token. Each advance calls locate again,
 * which begins where the previous token ended and sets the new start, end and type. The type
 * becomes null once the range end is reached, which ends the stream. No state carries between
 * tokens, so lexing can resume at any token boundary.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Lexer of the prototype text in functions.xml. Words are IDENT; the characters
 * {@code ( ) [ ] { } , | : /} and {@code ...} are structure; a backslash makes the text up to the
 * next blank literal SYNTAX; any other run of punctuation (such as {@code *} or {@code =}) is
 * SYNTAX too; {@code /* ... * /} is a comment.
 */
public class FunctionLexer extends LexerBase {
  /**
   * Only offsets below myBufferEnd are ever read from this text.
   */
  private CharSequence myBuffer;
  private int myBufferEnd;
  /**
   * The current token spans myTokenStart inclusive to myTokenEnd exclusive, and myTokenEnd is also
   * where the next scan begins.
   */
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myTokenEnd = startOffset;
    // Because myTokenEnd was set to startOffset, locate treats the range start as the end of a
    // previous token.
    locate();
  }

  @Override
  public int getState() {
    // This is always 0 because the lexer has a single state, so start ignores initialState.
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    locate();
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  private void locate() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myBufferEnd) {
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myBufferEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      set(i, FunToken.WHITE_SPACE);
    }
    else if (c == '/' && i + 1 < myBufferEnd && myBuffer.charAt(i + 1) == '*') {
      int end = indexOf("*/", i + 2);
      set(end < 0 ? myBufferEnd : end + 2, FunToken.COMMENT);
    }
    else if (Character.isLetter(c) || c == '_') {
      while (i < myBufferEnd && isWordChar(myBuffer.charAt(i))) i++;
      set(i, FunToken.IDENT);
    }
    else if (c == '\\') {
      // The token keeps the backslash and runs to the next whitespace, so \[x] is one SYNTAX token
      // rather than bracket and word tokens, and a lone backslash is a one-character SYNTAX token.
      i++;
      while (i < myBufferEnd && !Character.isWhitespace(myBuffer.charAt(i))) i++;
      set(i, FunToken.SYNTAX);
    }
    else if (c == '.' && startsWith("...", i)) {
      set(i + 3, FunToken.ELLIPSIS);
    }
    else {
      // A structure character is a one-character token. Otherwise a punctuation run stops before
      // "..." or any non-punctuation character, so "<=..." gives SYNTAX "<=" and then ELLIPSIS. A
      // run of zero characters, as with '$' or a digit at token start, becomes BAD_CHARACTER.
      FunToken structure = structureToken(c);
      if (structure != null) {
        set(i + 1, structure);
      }
      else {
        while (i < myBufferEnd && isSyntaxChar(myBuffer.charAt(i)) && !startsWith("...", i)) i++;
        set(i == myTokenStart ? i + 1 : i, i == myTokenStart ? FunToken.BAD_CHARACTER : FunToken.SYNTAX);
      }
    }
  }

  private void set(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  /**
   * Punctuation is anything that is not whitespace, a word character, a structure character or a
   * backslash, so '*', '=' and '.' qualify.
   */
  private static boolean isSyntaxChar(char c) {
    return !Character.isWhitespace(c) && !isWordChar(c) && structureToken(c) == null && c != '\\';
  }

  private static FunToken structureToken(char c) {
    switch (c) {
      case '(': return FunToken.LEFT_PAREN;
      case ')': return FunToken.RIGHT_PAREN;
      case '[': return FunToken.LEFT_BRACKET;
      case ']': return FunToken.RIGHT_BRACKET;
      case '{': return FunToken.LEFT_BRACE;
      case '}': return FunToken.RIGHT_BRACE;
      case ',': return FunToken.COMMA;
      case '|': return FunToken.BAR;
      case ':': return FunToken.COLON;
      case '/': return FunToken.SLASH;
      default: return null;
    }
  }

  private boolean startsWith(String s, int offset) {
    // Returns false when s would pass myBufferEnd, so charAt never reads beyond the lexed range.
    if (offset + s.length() > myBufferEnd) return false;
    for (int k = 0; k < s.length(); k++) {
      if (myBuffer.charAt(offset + k) != s.charAt(k)) return false;
    }
    return true;
  }

  private int indexOf(String s, int from) {
    // The loop bound keeps each candidate match inside the range, and -1 means no match.
    for (int i = from; i + s.length() <= myBufferEnd; i++) {
      if (startsWith(s, i)) return i;
    }
    return -1;
  }
}
