/*
 * Defines the token types shared by SQL lexing and parsing as interface constants, which
 * implementing types inherit along with SqlCommonKeywords and the platform TokenType constants. A
 * few types for comments, literals, identifiers and synthetic delimiters are built directly. Most
 * punctuation and operator types are fetched from SqlTokenRegistry by their source text. Some
 * names share one registry key or are plain aliases of another constant. Token sets at the end
 * group these constants for whitespace, comment, string and statement-separator checks.
 * String-like types use the nested leaf type so that their tree leaves are SqlStringTokenElement
 * nodes.
 */
package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.SqlLeafTokenType;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;

/**
 * Represents token set used in SQL Grammar.
 */
public interface SqlTokens extends SqlCommonKeywords, TokenType {
  /**
   * This is the same object as the platform WHITE_SPACE, so SQL code and platform code match the
   * same whitespace type.
   */
  IElementType SQL_WHITE_SPACE                      = WHITE_SPACE;
  /**
   * Built as a SqlTokenType but declared as IElementType, so callers see only the platform
   * interface.
   */
  IElementType SQL_KEYWORD_TOKEN                    = new SqlTokenType("SQL_KEYWORD");
  SqlTokenType SQL_EXTERNAL_PARAM                   = new SqlTokenType("SQL_EXTERNAL_PARAM");
  SqlTokenType SQL_EXTERNAL_PARAM_PREFIX            = new SqlTokenType("SQL_EXTERNAL_PARAM_PREFIX");
  SqlTokenType SQL_UNCLOSED_TOKEN                   = new SqlTokenType("SQL_UNCLOSED_TOKEN");

  SqlTokenType SQL_LINE_COMMENT                     = new SqlTokenType("SQL_LINE_COMMENT");
  SqlTokenType SQL_BLOCK_COMMENT                    = new SqlTokenType("SQL_BLOCK_COMMENT");
  /**
   * These three comment parts are built with SqlElementType rather than SqlTokenType, and none of
   * them is in COMMENT_TOKENS below.
   */
  IElementType MULTI_LINE_COMMENT_START             = new SqlElementType("MULTI_LINE_COMMENT_START");
  IElementType MULTI_LINE_COMMENT_END               = new SqlElementType("MULTI_LINE_COMMENT_END");
  IElementType MULTI_LINE_COMMENT_BODY              = new SqlElementType("MULTI_LINE_COMMENT_BODY");
  SqlTokenType SQL_DOCUMENTATION                    = new SqlTokenType("SQL_DOCUMENTATION");

  /**
   * Uses the nested string leaf type, so its leaves are SqlStringTokenElement instances; the
   * custom-quoted string and delimited identifier types below do the same.
   */
  SqlTokenType SQL_STRING_TOKEN                     = new SqlStringLeafTokenType("SQL_STRING_TOKEN");
  /**
   * The custom quote delimiters are separate types from the quoted body, yet both delimiters are
   * listed in STRING_TOKENS.
   */
  SqlTokenType SQL_CUSTOM_LQUOTE                    = new SqlTokenType("SQL_CUSTOM_LQUOTE");
  SqlTokenType SQL_CUSTOM_RQUOTE                    = new SqlTokenType("SQL_CUSTOM_RQUOTE");
  SqlTokenType SQL_CUSTOM_QUOTED_STRING_TOKEN       = new SqlStringLeafTokenType("SQL_CUSTOM_QUOTED_STRING_TOKEN");
  SqlTokenType SQL_CUSTOM_PARAM_LQUOTE              = new SqlTokenType("SQL_CUSTOM_PARAM_LQUOTE");
  SqlTokenType SQL_CUSTOM_PARAM_RQUOTE              = new SqlTokenType("SQL_CUSTOM_PARAM_RQUOTE");


  SqlTokenType SQL_INTEGER_TOKEN                    = new SqlTokenType("SQL_INTEGER_TOKEN");
  SqlTokenType SQL_FLOAT_TOKEN                      = new SqlTokenType("SQL_FLOAT_TOKEN");

  SqlTokenType SQL_IDENT                            = new SqlTokenType("SQL_IDENTIFICATOR");
  SqlTokenType SQL_IDENT_DELIMITED                  = new SqlStringLeafTokenType("SQL_DELIMITED_IDENTIFICATOR");
  /**
   * The registry key is pattern text rather than literal source, and the Synthetic factory is
   * passed, unlike the one-argument lookups below.
   */
  SqlTokenType SQL_DOT_INTS                         = SqlTokenRegistry.getType("int.int(.int)*", SqlTokenType.Synthetic.FACTORY);
  /**
   * SQL_OP_MUL below looks up the same "*" key.
   */
  SqlTokenType SQL_ASTERISK                         = SqlTokenRegistry.getType("*");

  /**
   * Several constants here look up a key that another constant also uses: "@" with PG_OP_ABS, "%"
   * with SQL_OP_MODULO, "||" for concat and logical or, "^" for bitwise xor and PG_OP_EXP, "~" for
   * invert and bitwise not, and "<<" and ">>" for shifts and angles. Whether each pair gives one
   * object depends on SqlTokenRegistry.
   */
  SqlTokenType SQL_PERIOD                           = SqlTokenRegistry.getType(".");
  SqlTokenType SQL_COLON                            = SqlTokenRegistry.getType(":");
  SqlTokenType SQL_AT_SIGN                          = SqlTokenRegistry.getType("@");
  SqlTokenType SQL_PERCENT_SIGN                     = SqlTokenRegistry.getType("%");
  SqlTokenType SQL_COMMA                            = SqlTokenRegistry.getType(",");
  SqlTokenType SQL_LEFT_PAREN                       = SqlTokenRegistry.getType("(");
  SqlTokenType SQL_RIGHT_PAREN                      = SqlTokenRegistry.getType(")");
  SqlTokenType SQL_LEFT_BRACKET                     = SqlTokenRegistry.getType("[");
  SqlTokenType SQL_RIGHT_BRACKET                    = SqlTokenRegistry.getType("]");
  SqlTokenType SQL_LEFT_BRACE                       = SqlTokenRegistry.getType("{");
  SqlTokenType SQL_RIGHT_BRACE                      = SqlTokenRegistry.getType("}");
  SqlTokenType SQL_DOLLAR                           = SqlTokenRegistry.getType("$");
  SqlTokenType SQL_SEMICOLON                        = SqlTokenRegistry.getType(";");
  SqlTokenType SQL_UNDERSCORE                       = SqlTokenRegistry.getType("_");
  SqlTokenType SQL_QUESTION_MARK                    = SqlTokenRegistry.getType("?");
  /**
   * PG_OP_TYPE_CAST below is a direct alias of this constant.
   */
  SqlTokenType SQL_DOUBLE_COLON                     = SqlTokenRegistry.getType("::");

  SqlTokenType SQL_OP_GT                            = SqlTokenRegistry.getType(">");
  SqlTokenType SQL_OP_LT                            = SqlTokenRegistry.getType("<");
  SqlTokenType SQL_OP_NEQ                           = SqlTokenRegistry.getType("<>");
  SqlTokenType SQL_OP_LE                            = SqlTokenRegistry.getType("<=");
  SqlTokenType SQL_OP_GE                            = SqlTokenRegistry.getType(">=");
  SqlTokenType SQL_OP_PLUS                          = SqlTokenRegistry.getType("+");
  SqlTokenType SQL_OP_MINUS                         = SqlTokenRegistry.getType("-");
  SqlTokenType SQL_OP_DIV                           = SqlTokenRegistry.getType("/");
  SqlTokenType SQL_OP_MUL                           = SqlTokenRegistry.getType("*");
  SqlTokenType SQL_OP_EQ                            = SqlTokenRegistry.getType("=");
  SqlTokenType SQL_OP_CONCAT                        = SqlTokenRegistry.getType("||");
  SqlTokenType SQL_OP_LOGICAL_AND                   = SqlTokenRegistry.getType("&&");
  SqlTokenType SQL_OP_BITWISE_AND                   = SqlTokenRegistry.getType("&");
  SqlTokenType SQL_OP_INVERT                        = SqlTokenRegistry.getType("~");
  SqlTokenType SQL_OP_BITWISE_OR                    = SqlTokenRegistry.getType("|");
  SqlTokenType SQL_OP_LOGICAL_OR                    = SqlTokenRegistry.getType("||");
  SqlTokenType SQL_OP_BITWISE_XOR                   = SqlTokenRegistry.getType("^");
  SqlTokenType SQL_OP_NULLSAFE_EQ                   = SqlTokenRegistry.getType("<=>");
  SqlTokenType SQL_OP_LEFT_SHIFT                    = SqlTokenRegistry.getType("<<");
  SqlTokenType SQL_OP_RIGHT_SHIFT                   = SqlTokenRegistry.getType(">>");
  SqlTokenType SQL_OP_JSON_EXTRACT                  = SqlTokenRegistry.getType("->");
  SqlTokenType SQL_OP_JSON_EXTRACT_UNQUOTE          = SqlTokenRegistry.getType("->>");
  SqlTokenType SQL_OP_MODULO                        = SqlTokenRegistry.getType("%");
  SqlTokenType SQL_OP_NEQ2                          = SqlTokenRegistry.getType("!=");
  SqlTokenType SQL_OP_NEQ3                          = SqlTokenRegistry.getType("^=");
  SqlTokenType SQL_OP_NOT2                          = SqlTokenRegistry.getType("!");
  SqlTokenType SQL_OP_ASSIGN                        = SqlTokenRegistry.getType(":=");
  SqlTokenType SQL_OP_EQEQ                          = SqlTokenRegistry.getType("==");
  /**
   * The three-character text "(+)" is a single key, separate from the paren and plus keys.
   */
  SqlTokenType ORA_OP_JOIN                          = SqlTokenRegistry.getType("(+)");
  SqlTokenType ORA_POWER                            = SqlTokenRegistry.getType("**");
  SqlTokenType ORA_OP_NAMED_PARAM_BINDING           = SqlTokenRegistry.getType("=>");

  /**
   * These keys have a space between the two characters, so "< >" is a different key from the
   * compact "<>" of SQL_OP_NEQ, and the same holds for the other spaced forms.
   */
  SqlTokenType SQL_OP_NEQ_WS                        = SqlTokenRegistry.getType("< >");
  SqlTokenType SQL_OP_NEQ2_WS                       = SqlTokenRegistry.getType("! =");
  SqlTokenType SQL_OP_NEQ3_WS                       = SqlTokenRegistry.getType("^ =");
  SqlTokenType SQL_OP_LE_WS                         = SqlTokenRegistry.getType("< =");
  SqlTokenType SQL_OP_GE_WS                         = SqlTokenRegistry.getType("> =");
  SqlTokenType SQL_LEFT_ANGLES                      = SqlTokenRegistry.getType("<<");
  SqlTokenType SQL_RIGHT_ANGLES                     = SqlTokenRegistry.getType(">>");
  /**
   * This is the same object as SQL_DOUBLE_COLON, so the two cannot be told apart by type. It must
   * stay below that constant, because a forward reference by simple name in an interface field
   * initializer does not compile.
   */
  SqlTokenType PG_OP_TYPE_CAST                      = SQL_DOUBLE_COLON;
  SqlTokenType PG_OP_BITWISE_XOR                    = SqlTokenRegistry.getType("#");
  SqlTokenType SQL_OP_RANGE                         = SqlTokenRegistry.getType("..");
  SqlTokenType PG_OP_PRIME                          = SqlTokenRegistry.getType("`");
  SqlTokenType PG_OP_EXP                            = SqlTokenRegistry.getType("^");
  SqlTokenType PG_OP_ABS                            = SqlTokenRegistry.getType("@");
  /**
   * The key "<operator>" is a name in angle brackets rather than operator text.
   */
  SqlTokenType PG_OP_CUSTOM                         = SqlTokenRegistry.getType("<operator>");
  /**
   * In Java source this key is one backslash; the next key is a backslash followed by a period.
   */
  SqlTokenType PG_PSQL_BACKSLASH                    = SqlTokenRegistry.getType("\\");
  SqlTokenType PG_COPY_TERMINATOR                   = SqlTokenRegistry.getType("\\.");
  SqlTokenType SQL_OP_NOT_LT                        = SqlTokenRegistry.getType("!<");
  SqlTokenType SQL_OP_NOT_GT                        = SqlTokenRegistry.getType("!>");
  SqlTokenType SQL_OP_BITWISE_NOT                   = SqlTokenRegistry.getType("~");
  SqlTokenType SQL_OP_PLUS_EQ                       = SqlTokenRegistry.getType("+=");
  SqlTokenType SQL_OP_MINUS_EQ                      = SqlTokenRegistry.getType("-=");
  SqlTokenType SQL_OP_MUL_EQ                        = SqlTokenRegistry.getType("*=");
  SqlTokenType SQL_OP_EQ_MUL                        = SqlTokenRegistry.getType("=*");
  SqlTokenType SQL_OP_DIV_EQ                        = SqlTokenRegistry.getType("/=");
  SqlTokenType SQL_OP_MODULO_EQ                     = SqlTokenRegistry.getType("%=");
  SqlTokenType SQL_OP_BITWISE_AND_EQ                = SqlTokenRegistry.getType("&=");
  SqlTokenType SQL_OP_BITWISE_OR_EQ                 = SqlTokenRegistry.getType("|=");
  /**
   * This is the same object as SQL_OP_NEQ3, so "^=" has one type for both meanings, and any
   * distinction is left to the context it appears in.
   */
  SqlTokenType SQL_OP_BITWISE_XOR_EQ                = SQL_OP_NEQ3;

  // commands for ora/postgres
  SqlTokenType ORAP_DELIMITER_TOKEN                 = new SqlTokenType.Synthetic("ORAP_DELIMITER");
  /**
   * Like the constant above, this is built directly as a Synthetic type instead of through the
   * registry.
   */
  SqlTokenType ORAP_SLASH_DELIMITER_TOKEN           = new SqlTokenType.Synthetic("ORAP_SLASH_DELIMITER");

  // MySql lexer
  SqlTokenType MYSQL_DELIMITER_TOKEN                = SqlTokenRegistry.getType("//", SqlTokenType.Synthetic.FACTORY);
  /**
   * The key is "#" followed by a name, which differs from the bare "#" key used by
   * PG_OP_BITWISE_XOR.
   */
  SqlTokenType MYSQL_LINE_COMMENT                   = SqlTokenRegistry.getType("# MYSQL_LINE_COMMENT");

  SqlTokenType MYSQL_PRAGMA_BEGIN                   = new SqlTokenType.Synthetic("MYSQL_PRAGMA_BEGIN");
  SqlTokenType MYSQL_PRAGMA_END                     = new SqlTokenType.Synthetic("MYSQL_PRAGMA_END");

  // Raw input lexer
  SqlTokenType SQL_RAW_INPUT                    = SqlTokenRegistry.getType("#SQL_RAW_INPUT");

  // Oracle lexer
  SqlTokenType ORAP_LINE_COMMENT                    = SqlTokenRegistry.getType("#REM ORAP_LINE_COMMENT");

  /**
   * A member class of an interface is implicitly public and static. Overriding createLeafNode
   * makes every leaf of a type built from this class a SqlStringTokenElement that holds this type
   * and the leaf text.
   */
  class SqlStringLeafTokenType extends SqlLeafTokenType {
    public SqlStringLeafTokenType(String debugName) {
      super(debugName);
    }

    @NotNull
    @Override
    public ASTNode createLeafNode(CharSequence leafText) {
      return new SqlStringTokenElement(this, leafText);
    }
  }

  /**
   * Holds only the platform WHITE_SPACE, which SQL_WHITE_SPACE also refers to.
   */
  TokenSet WHITE_SPACE_TOKENS = TokenSet.create(WHITE_SPACE);
  TokenSet COMMENT_TOKENS = TokenSet.create(SQL_LINE_COMMENT, SQL_BLOCK_COMMENT, MYSQL_LINE_COMMENT, ORAP_LINE_COMMENT, MYSQL_PRAGMA_BEGIN, MYSQL_PRAGMA_END);

  /**
   * Includes the custom quote delimiters, but not SQL_IDENT_DELIMITED, even though that type uses
   * the same leaf class.
   */
  TokenSet STRING_TOKENS = TokenSet.create(SQL_STRING_TOKEN, SQL_CUSTOM_QUOTED_STRING_TOKEN, SQL_CUSTOM_LQUOTE, SQL_CUSTOM_RQUOTE);
  /**
   * Holds only the semicolon; the Oracle, Postgres and MySQL delimiter tokens are not in this set.
   */
  TokenSet STATEMENT_SEPARATORS = TokenSet.create(SQL_SEMICOLON);
}
