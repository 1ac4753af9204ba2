/*
 * Maps the token types of the query lexer to colour keys for the editor. A static map, filled once
 * when the class is loaded, covers the fixed token kinds. The lexer is built for the language
 * passed to the constructor, so one highlighter class serves every dialect, each with its own
 * keywords. Token types that are not in the map are coloured as keywords when their name consists
 * only of capitals and underscores, and are left plain otherwise.
 */
package com.intellij.jpa.ql.editor;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Colours query text by the tokens of the dialect's lexer: the dialect's words as keywords, and
 * numbers, strings, parameters, operators and brackets.
 */
public class QlSyntaxHighlighter extends SyntaxHighlighterBase {
  /**
   * Each key names a fallback from the platform's default language colours, so a colour scheme
   * with no QL entries still colours query text the way it colours other languages.
   */
  public static final TextAttributesKey QL_KEYWORD = TextAttributesKey.createTextAttributesKey("QL.KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey QL_NUMBER = TextAttributesKey.createTextAttributesKey("QL.NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  public static final TextAttributesKey QL_STRING = TextAttributesKey.createTextAttributesKey("QL.STRING", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey QL_IDENTIFIER = TextAttributesKey.createTextAttributesKey("QL.IDENTIFIER", DefaultLanguageHighlighterColors.IDENTIFIER);
  /**
   * Parameters fall back to the identifier colour; a scheme can still give QL.PARAMETER a colour
   * of its own.
   */
  public static final TextAttributesKey QL_PARAMETER = TextAttributesKey.createTextAttributesKey("QL.PARAMETER", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey QL_OPERATION_SIGN = TextAttributesKey.createTextAttributesKey("QL.OPERATION_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  public static final TextAttributesKey QL_PARENTHESES = TextAttributesKey.createTextAttributesKey("QL.PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES);
  public static final TextAttributesKey QL_BRACKETS = TextAttributesKey.createTextAttributesKey("QL.BRACKETS", DefaultLanguageHighlighterColors.BRACKETS);
  public static final TextAttributesKey QL_BRACES = TextAttributesKey.createTextAttributesKey("QL.BRACES", DefaultLanguageHighlighterColors.BRACES);
  public static final TextAttributesKey QL_DOT = TextAttributesKey.createTextAttributesKey("QL.DOT", DefaultLanguageHighlighterColors.DOT);
  public static final TextAttributesKey QL_COMMA = TextAttributesKey.createTextAttributesKey("QL.COMMA", DefaultLanguageHighlighterColors.COMMA);
  public static final TextAttributesKey QL_SEMICOLON = TextAttributesKey.createTextAttributesKey("QL.SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);
  /**
   * Unlike the keys above, this one has no fallback key.
   */
  public static final TextAttributesKey QL_BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("QL.BAD_CHARACTER");

  /**
   * Written only by the static block below; getTokenHighlights only reads it.
   */
  private static final Map<IElementType, TextAttributesKey> ATTRIBUTES = new HashMap<>();

  static {
    fillMap(ATTRIBUTES, QL_NUMBER, QlTypes.QL_NUMBER);
    fillMap(ATTRIBUTES, QL_STRING, QlTypes.QL_STRING);
    // This is the lexer's identifier token type, not the QL_IDENTIFIER node type of QlTypes that
    // the parser builds around it.
    fillMap(ATTRIBUTES, QL_IDENTIFIER, QlLexer.QL_IDENTIFIER);
    // Covers only a parameter's marker tokens (':' and '?') and EL parameter tokens; the name
    // after ':' keeps the colour of its own token type.
    fillMap(ATTRIBUTES, QL_PARAMETER, QlTypes.QL_COLON, QlTypes.QL_QUEST, QlTypes.QL_EL_PARAMETER);
    // QL_PERCENT is the remainder operator, which the parser reads at the same level as '*' and
    // '/'.
    fillMap(ATTRIBUTES, QL_OPERATION_SIGN, QlTypes.QL_OP_EQ, QlTypes.QL_OP_NE, QlTypes.QL_OP_HQL_NE, QlTypes.QL_OP_LT,
            QlTypes.QL_OP_LE, QlTypes.QL_OP_GT, QlTypes.QL_OP_GE, QlTypes.QL_OP_PLUS, QlTypes.QL_OP_MINUS, QlTypes.QL_OP_MUL,
            QlTypes.QL_OP_DIV, QlTypes.QL_OP_CONCAT, QlTypes.QL_PERCENT);
    fillMap(ATTRIBUTES, QL_PARENTHESES, QlTypes.QL_LEFT_PAREN, QlTypes.QL_RIGHT_PAREN);
    fillMap(ATTRIBUTES, QL_BRACKETS, QlTypes.QL_LEFT_BRACKET, QlTypes.QL_RIGHT_BRACKET);
    fillMap(ATTRIBUTES, QL_BRACES, QlTypes.QL_LEFT_BRACE, QlTypes.QL_RIGHT_BRACE);
    fillMap(ATTRIBUTES, QL_DOT, QlTypes.QL_DOT);
    fillMap(ATTRIBUTES, QL_COMMA, QlTypes.QL_COMMA);
    fillMap(ATTRIBUTES, QL_SEMICOLON, QlTypes.QL_SEMICOLON);
    fillMap(ATTRIBUTES, QL_BAD_CHARACTER, TokenType.BAD_CHARACTER);
  }

  private final Language myLanguage;

  public QlSyntaxHighlighter(@NotNull Language language) {
    myLanguage = language;
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // A new lexer is built on each call for this highlighter's language, so the keyword tokens it
    // yields are those of that dialect.
    return new QlLexer(myLanguage);
  }

  /**
   * Words come out of the lexer as keyword tokens only in the dialects that know them, so every
   * token type that is none of the fixed kinds above is a keyword.
   */
  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // The map is consulted first, so a mapped type keeps its colour even when its name would also
    // pass the keyword test below.
    TextAttributesKey key = ATTRIBUTES.get(tokenType);
    if (key != null) return pack(key);
    // Null and whitespace tokens get no colour.
    if (tokenType == null || tokenType == TokenType.WHITE_SPACE) return EMPTY;
    // matches tests the whole name: a type printed as ORDER_BY passes, while one printed with a
    // dot, a digit or a lower-case letter does not. A type with no language is never coloured as a
    // keyword.
    return tokenType.getLanguage() != null && tokenType.toString().matches("[A-Z_]+") ? pack(QL_KEYWORD) : EMPTY;
  }
}
