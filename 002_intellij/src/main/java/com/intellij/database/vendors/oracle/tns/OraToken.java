/*
 * Token types for the TNS lexer: new types for punctuation, names, literals and strings, plus
 * aliases of the platform's shared bad-character and whitespace types.
 */
package com.intellij.database.vendors.oracle.tns;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;

public class OraToken extends IElementType {
  private OraToken(@NonNls String debugName) {
    super(debugName, null, false);
  }

  public static final IElementType COMMA = new OraToken("COMMA");
  public static final IElementType BAD = TokenType.BAD_CHARACTER;
  public static final IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  /**
   * Same object as WHITE_SPACE, so comments returned under this type are skipped by OraLexer like
   * whitespace.
   */
  public static final IElementType COMMENT = TokenType.WHITE_SPACE;
  public static final IElementType IDENTIFIER = new OraToken("IDENTIFIER");
  public static final IElementType LITERAL = new OraToken("LITERAL");
  public static final IElementType STRING = new OraToken("STRING");
  public static final IElementType LPAREN = new OraToken("LPAREN");
  public static final IElementType RPAREN = new OraToken("RPAREN");
  public static final IElementType EQUALS = new OraToken("EQUALS");
}
