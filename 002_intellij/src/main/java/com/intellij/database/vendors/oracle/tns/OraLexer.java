/*
 * Wraps the generated _OraLexer so whitespace tokens are skipped on both start and advance.
 */
package com.intellij.database.vendors.oracle.tns;

import com.intellij.lexer.FlexAdapter;

import org.jetbrains.annotations.NotNull;

public class OraLexer extends FlexAdapter  {
  public OraLexer() {
    super(new _OraLexer());
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    // leading whitespace and comments are skipped too
    if (getTokenType() == OraToken.WHITE_SPACE) advance();
  }

  @Override
  public void advance() {
    // Steps at least once, then repeats while on WHITE_SPACE; a null type at end of input stops
    // it.
    do {
      super.advance();
    } while (getTokenType() == OraToken.WHITE_SPACE);
  }
}
