// Stand-in for the host platform: a small JavaScript/TypeScript lexer: white space, comments, identifiers,
// string and template literals (with escapes), numbers, brackets and punctuation; operators are runs of
// operator characters.
package com.intellij.lang.javascript;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class JSLexer extends LexerBase {
  private static final String OPERATOR_CHARS = "+-*/%=<>!&|^~";
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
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

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (c == '/' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '/') {
      while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
      finish(i, JSTokenTypes.COMMENT);
    }
    else if (c == '/' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '*') {
      int close = indexOf("*/", i + 2);
      finish(close < 0 ? myEnd : close + 2, JSTokenTypes.COMMENT);
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
      finish(i, JSTokenTypes.IDENTIFIER);
    }
    else if (Character.isDigit(c) || c == '.' && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1))) {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '.')) i++;
      // A signed exponent splits here: "1e-5" lexes as "1e", "-" and "5", where IntelliJ's
      // JavaScript lexer reads one number.
      finish(i, JSTokenTypes.NUMERIC_LITERAL);
    }
    else if (c == '"' || c == '\'' || c == '`') {
      i++;
      while (i < myEnd && myBuffer.charAt(i) != c && (c == '`' || myBuffer.charAt(i) != '\n')) {
        i += myBuffer.charAt(i) == '\\' ? 2 : 1;
      }
      // A template literal is one whole token here, its "${...}" parts included; IntelliJ's lexer
      // splits templates into separate parts.
      finish(Math.min(myEnd, i + 1), JSTokenTypes.STRING_LITERAL);
    }
    else if (c == '=' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '>') {
      finish(i + 2, JSTokenTypes.ARROW);
    }
    else if (OPERATOR_CHARS.indexOf(c) >= 0) {
      while (i < myEnd && OPERATOR_CHARS.indexOf(myBuffer.charAt(i)) >= 0) i++;
      // A "/" that opens a regular expression is lexed as an operator here; IntelliJ's lexer has a
      // token for regular expression literals.
      finish(i, JSTokenTypes.OPERATOR);
    }
    else if (c == '.' && i + 2 < myEnd && myBuffer.charAt(i + 1) == '.' && myBuffer.charAt(i + 2) == '.') {
      finish(i + 3, JSTokenTypes.OPERATOR);
    }
    else {
      finish(i + 1, single(c));
    }
  }

  private static IElementType single(char c) {
    switch (c) {
      case '(': return JSTokenTypes.LPAR;
      case ')': return JSTokenTypes.RPAR;
      case '{': return JSTokenTypes.LBRACE;
      case '}': return JSTokenTypes.RBRACE;
      case '[': return JSTokenTypes.LBRACKET;
      case ']': return JSTokenTypes.RBRACKET;
      case ';': return JSTokenTypes.SEMICOLON;
      case ',': return JSTokenTypes.COMMA;
      case '.': return JSTokenTypes.DOT;
      case '@': return JSTokenTypes.AT;
      case ':': return JSTokenTypes.COLON;
      case '?': return JSTokenTypes.QUEST;
      default: return JSTokenTypes.BAD_CHARACTER;
    }
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  private int indexOf(String s, int from) {
    for (int i = from; i + s.length() <= myEnd; i++) {
      if (myBuffer.subSequence(i, i + s.length()).toString().equals(s)) return i;
    }
    return -1;
  }
}
