/*
 * Defines the fixed set of token types that FunctionLexer assigns to prototype text. Structure
 * tokens use their own characters as debug names. The other tokens use upper-case names.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Tokens of the prototype text in functions.xml (see {@link FunctionLexer}).
 */
public class FunToken extends IElementType {
  public static final FunToken WHITE_SPACE = new FunToken("WHITE_SPACE");
  public static final FunToken COMMENT = new FunToken("COMMENT");
  public static final FunToken IDENT = new FunToken("IDENT");
  /** Literal text to match in SQL: punctuation, operators, or any text escaped with a backslash. */
  public static final FunToken SYNTAX = new FunToken("SYNTAX");
  public static final FunToken LEFT_PAREN = new FunToken("(");
  public static final FunToken RIGHT_PAREN = new FunToken(")");
  public static final FunToken LEFT_BRACKET = new FunToken("[");
  public static final FunToken RIGHT_BRACKET = new FunToken("]");
  public static final FunToken LEFT_BRACE = new FunToken("{");
  public static final FunToken RIGHT_BRACE = new FunToken("}");
  public static final FunToken COMMA = new FunToken(",");
  public static final FunToken BAR = new FunToken("|");
  public static final FunToken COLON = new FunToken(":");
  public static final FunToken SLASH = new FunToken("/");
  public static final FunToken ELLIPSIS = new FunToken("...");
  /**
   * Given to a character that cannot begin any other token, such as a digit at token start, so the
   * lexer still moves forward by one character.
   */
  public static final FunToken BAD_CHARACTER = new FunToken("BAD_CHARACTER");

  /**
   * Private, so these constants are the only instances and token types can be compared by
   * identity.
   */
  private FunToken(@NotNull @NonNls String debugName) {
    // Created for any language with false as the register flag, which keeps these types out of the
    // platform's global element-type registry.
    super(debugName, Language.ANY, false);
  }
}
