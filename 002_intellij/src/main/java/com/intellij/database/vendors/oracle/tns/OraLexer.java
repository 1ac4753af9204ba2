package com.intellij.database.vendors.oracle.tns;

import com.intellij.lexer.FlexAdapter;

/**
 * Wraps the generated lexer so that callers never see whitespace tokens.
 */
public class OraLexer extends FlexAdapter  {
  public OraLexer() {
    super(new _OraLexer());
  }

  @Override
  public void advance() {
    do {
      super.advance();
    } while (getTokenType() == OraToken.WHITE_SPACE);
  }
}
