/*
 * Declares the token types of FreeMarker templates as shared constants, plus token sets that group
 * them. The groups are directive and macro delimiters, interpolation, comments, literals,
 * keywords, operators and punctuation. Each FtlTokenType here is one instance created once, and
 * tokens are told apart by that instance. Whitespace and bad characters reuse the platform's
 * common types instead of new ones.
 */
package com.intellij.freemarker.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Token types of FreeMarker templates. The raw lexer (_FtlLexer) produces most of them; FtlLexer
 * merges raw tokens into TEMPLATE_TEXT, COMMENT_TEXT, STRING_TEXT, DIRECTIVE_END, EL_END, GT/GTE,
 * directive names and the raw-string quotes.
 */
public interface FtlElementTypes {
  /**
   * The platform's own whitespace and bad-character types, so the platform's generic handling of
   * them also covers FreeMarker files.
   */
  IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  IElementType BAD_CHARACTER = TokenType.BAD_CHARACTER;

  FtlTokenType TEMPLATE_TEXT = new FtlTokenType("TEMPLATE_TEXT");
  /** Whitespace right after a macro call's name; it ends the name expression. */
  FtlTokenType TERMINATING_WHITE_SPACE = new FtlTokenType("TERMINATING_WHITE_SPACE");

  /**
   * Directive and macro-call delimiters come in start, end and empty-element forms; per the
   * interface comment, FtlLexer builds DIRECTIVE_END from raw tokens such as JUST_GT.
   */
  FtlTokenType START_DIRECTIVE_START = new FtlTokenType("START_DIRECTIVE_START");
  FtlTokenType END_DIRECTIVE_START = new FtlTokenType("END_DIRECTIVE_START");
  FtlTokenType START_MACRO_START = new FtlTokenType("START_MACRO_START");
  FtlTokenType END_MACRO_START = new FtlTokenType("END_MACRO_START");
  FtlTokenType DIRECTIVE_END = new FtlTokenType("DIRECTIVE_END");
  FtlTokenType EMPTY_DIRECTIVE_END = new FtlTokenType("EMPTY_DIRECTIVE_END");
  FtlTokenType EMPTY_MACRO_END = new FtlTokenType("EMPTY_MACRO_END");
  /** A raw '&gt;': FtlLexer turns it into DIRECTIVE_END or GT. */
  FtlTokenType JUST_GT = new FtlTokenType("JUST_GT");

  /**
   * EL_END is one of the tokens FtlLexer merges, not a raw lexer token.
   */
  FtlTokenType EL_START = new FtlTokenType("EL_START");
  FtlTokenType NUM_EL_START = new FtlTokenType("NUM_EL_START");
  FtlTokenType EL_END = new FtlTokenType("EL_END");

  /**
   * Only COMMENT_TEXT is in COMMENTS, so the comment start and end delimiters are not counted as
   * comment text.
   */
  FtlTokenType COMMENT_START = new FtlTokenType("COMMENT_START");
  FtlTokenType COMMENT_END = new FtlTokenType("COMMENT_END");
  FtlTokenType COMMENT_TEXT = new FtlTokenType("COMMENT_TEXT");
  FtlTokenType TERSE_COMMENT_START = new FtlTokenType("TERSE_COMMENT_START");
  FtlTokenType TERSE_COMMENT_END = new FtlTokenType("TERSE_COMMENT_END");

  FtlTokenType IDENTIFIER = new FtlTokenType("IDENTIFIER");
  FtlTokenType NUMBER = new FtlTokenType("NUMBER");
  FtlTokenType BOOLEAN = new FtlTokenType("BOOLEAN");
  /**
   * STRING_TEXT and CHAR_ESCAPE make up STRING_LITERALS; the quotes, including the raw-string
   * ones, are kept apart in QUOTES.
   */
  FtlTokenType STRING_TEXT = new FtlTokenType("STRING_TEXT");
  FtlTokenType CHAR_ESCAPE = new FtlTokenType("CHAR_ESCAPE");
  FtlTokenType SINGLE_QUOTE = new FtlTokenType("SINGLE_QUOTE");
  FtlTokenType DOUBLE_QUOTE = new FtlTokenType("DOUBLE_QUOTE");
  FtlTokenType R_SINGLE_QUOTE = new FtlTokenType("R_SINGLE_QUOTE");
  FtlTokenType R_DOUBLE_QUOTE = new FtlTokenType("R_DOUBLE_QUOTE");
  FtlTokenType DOLLAR = new FtlTokenType("DOLLAR");
  FtlTokenType SHARP = new FtlTokenType("SHARP");

  FtlTokenType AS = new FtlTokenType("AS");
  FtlTokenType IN = new FtlTokenType("IN");
  FtlTokenType USING = new FtlTokenType("USING");

  /**
   * GT and GTE come from FtlLexer's merging of raw tokens, as the interface comment states.
   */
  FtlTokenType GT = new FtlTokenType("GT");
  FtlTokenType GTE = new FtlTokenType("GTE");
  FtlTokenType LT = new FtlTokenType("LT");
  FtlTokenType LTE = new FtlTokenType("LTE");
  FtlTokenType EQ = new FtlTokenType("EQ");
  FtlTokenType NEQ = new FtlTokenType("NEQ");
  FtlTokenType PLUS = new FtlTokenType("PLUS");
  FtlTokenType MINUS = new FtlTokenType("MINUS");
  FtlTokenType ASTERISK = new FtlTokenType("ASTERISK");
  FtlTokenType DIVIDE = new FtlTokenType("DIVIDE");
  FtlTokenType PERCENT = new FtlTokenType("PERCENT");
  FtlTokenType AND = new FtlTokenType("AND");
  FtlTokenType OR = new FtlTokenType("OR");
  /**
   * EXCLAM, QUESTION and DOUBLE_QUESTION are not in OPERATIONS, so they never count as binary
   * operators.
   */
  FtlTokenType EXCLAM = new FtlTokenType("EXCLAM");
  FtlTokenType QUESTION = new FtlTokenType("QUESTION");
  FtlTokenType DOUBLE_QUESTION = new FtlTokenType("DOUBLE_QUESTION");

  /**
   * Compound assignment and ++/-- appear only in ASSIGNMENT_OPERATIONS, never in OPERATIONS.
   */
  FtlTokenType PLUS_EQ = new FtlTokenType("PLUS_EQ");
  FtlTokenType MINUS_EQ = new FtlTokenType("MINUS_EQ");
  FtlTokenType MULT_EQ = new FtlTokenType("MULT_EQ");
  FtlTokenType DIV_EQ = new FtlTokenType("DIV_EQ");
  FtlTokenType MOD_EQ = new FtlTokenType("MOD_EQ");
  FtlTokenType PLUS_PLUS = new FtlTokenType("PLUS_PLUS");
  FtlTokenType MINUS_MINUS = new FtlTokenType("MINUS_MINUS");

  FtlTokenType LEFT_PAREN = new FtlTokenType("LEFT_PAREN");
  FtlTokenType RIGHT_PAREN = new FtlTokenType("RIGHT_PAREN");
  FtlTokenType LEFT_BRACKET = new FtlTokenType("LEFT_BRACKET");
  FtlTokenType RIGHT_BRACKET = new FtlTokenType("RIGHT_BRACKET");
  FtlTokenType LEFT_BRACE = new FtlTokenType("LEFT_BRACE");
  FtlTokenType RIGHT_BRACE = new FtlTokenType("RIGHT_BRACE");
  FtlTokenType COMMA = new FtlTokenType("COMMA");
  FtlTokenType SEMICOLON = new FtlTokenType("SEMICOLON");
  FtlTokenType COLON = new FtlTokenType("COLON");
  /**
   * DOT_DOT_DOT is not in RANGE_OPERATIONS, unlike the other three range-like tokens.
   */
  FtlTokenType DOT = new FtlTokenType("DOT");
  FtlTokenType DOT_DOT = new FtlTokenType("DOT_DOT");
  FtlTokenType DOT_DOT_LT = new FtlTokenType("DOT_DOT_LT");
  FtlTokenType DOT_DOT_ASTERISK = new FtlTokenType("DOT_DOT_ASTERISK");
  FtlTokenType DOT_DOT_DOT = new FtlTokenType("DOT_DOT_DOT");

  /** Operators of binary expressions. */
  TokenSet OPERATIONS = TokenSet.create(PLUS, MINUS, ASTERISK, DIVIDE, PERCENT, EQ, NEQ, LT, LTE, GT, GTE, AND, OR);
  /**
   * Groups the plain and raw single and double quote tokens.
   */
  TokenSet QUOTES = TokenSet.create(SINGLE_QUOTE, DOUBLE_QUOTE, R_SINGLE_QUOTE, R_DOUBLE_QUOTE);
  /** Operators that may stand between a name and its value in an assignment. */
  TokenSet ASSIGNMENT_OPERATIONS = TokenSet.create(EQ, PLUS_EQ, MINUS_EQ, MULT_EQ, DIV_EQ, MOD_EQ, PLUS_PLUS, MINUS_MINUS);
  /**
   * The three range operators; DOT_DOT_DOT is left out.
   */
  TokenSet RANGE_OPERATIONS = TokenSet.create(DOT_DOT, DOT_DOT_LT, DOT_DOT_ASTERISK);
  TokenSet COMMENTS = TokenSet.create(COMMENT_TEXT);
  TokenSet STRING_LITERALS = TokenSet.create(STRING_TEXT, CHAR_ESCAPE);
}
