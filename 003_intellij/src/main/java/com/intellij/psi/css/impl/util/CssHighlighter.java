/*
 * Gives each CSS token type its colour key for the editor. Each key carries a scheme name and a
 * fallback default colour, and a static block fills one map from token type to key, with several
 * types sharing a key, such as numbers and percentages, the url start and url, each bracket pair,
 * and the operator signs. The highlighting lexer is a CssHighlighterLexer fed the known value
 * keywords, so it emits the property-name, value, colour and pseudo tokens the map covers.
 * getTokenHighlights then looks each token up in that map, and a token type not in the map gets no
 * attributes of its own.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Colours of CSS tokens, read with the highlighting lexer (property names, value keywords, colours, pseudo-classes
 * apart from plain identifiers).
 */
public class CssHighlighter extends SyntaxHighlighterBase {
  /**
   * The string is the key's identity in colour schemes; the second argument is the colour used
   * when a scheme does not set this key. Ident, property name, function, pseudo and hash all fall
   * back to the identifier colour, so they look the same until a scheme sets them apart.
   */
  public static final TextAttributesKey CSS_IDENT = TextAttributesKey.createTextAttributesKey("CSS.IDENT", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey CSS_PROPERTY_NAME = TextAttributesKey.createTextAttributesKey("CSS.PROPERTY_NAME", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey CSS_PROPERTY_VALUE = TextAttributesKey.createTextAttributesKey("CSS.PROPERTY_VALUE", DefaultLanguageHighlighterColors.KEYWORD);
  /**
   * Falls back to the number colour; the highlighting lexer turns a hash in a property value into
   * CSS_COLOR only when it has 3, 4, 6 or 8 hex digits.
   */
  public static final TextAttributesKey CSS_COLOR = TextAttributesKey.createTextAttributesKey("CSS.COLOR", DefaultLanguageHighlighterColors.NUMBER);
  public static final TextAttributesKey CSS_NUMBER = TextAttributesKey.createTextAttributesKey("CSS.NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  public static final TextAttributesKey CSS_STRING = TextAttributesKey.createTextAttributesKey("CSS.STRING", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey CSS_URL = TextAttributesKey.createTextAttributesKey("CSS.URL", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey CSS_COMMENT = TextAttributesKey.createTextAttributesKey("CSS.COMMENT", DefaultLanguageHighlighterColors.BLOCK_COMMENT);
  public static final TextAttributesKey CSS_KEYWORD = TextAttributesKey.createTextAttributesKey("CSS.KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey CSS_IMPORTANT = TextAttributesKey.createTextAttributesKey("CSS.IMPORTANT", DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey CSS_FUNCTION = TextAttributesKey.createTextAttributesKey("CSS.FUNCTION", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey CSS_PSEUDO = TextAttributesKey.createTextAttributesKey("CSS.PSEUDO", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey CSS_HASH = TextAttributesKey.createTextAttributesKey("CSS.HASH", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey CSS_BRACES = TextAttributesKey.createTextAttributesKey("CSS.BRACES", DefaultLanguageHighlighterColors.BRACES);
  public static final TextAttributesKey CSS_PARENTHESES = TextAttributesKey.createTextAttributesKey("CSS.PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES);
  public static final TextAttributesKey CSS_BRACKETS = TextAttributesKey.createTextAttributesKey("CSS.BRACKETS", DefaultLanguageHighlighterColors.BRACKETS);
  public static final TextAttributesKey CSS_COMMA = TextAttributesKey.createTextAttributesKey("CSS.COMMA", DefaultLanguageHighlighterColors.COMMA);
  public static final TextAttributesKey CSS_SEMICOLON = TextAttributesKey.createTextAttributesKey("CSS.SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);
  public static final TextAttributesKey CSS_DOT = TextAttributesKey.createTextAttributesKey("CSS.DOT", DefaultLanguageHighlighterColors.DOT);
  public static final TextAttributesKey CSS_OPERATION = TextAttributesKey.createTextAttributesKey("CSS.OPERATION", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  /**
   * Uses the platform's generic bad-character colour rather than a language default.
   */
  public static final TextAttributesKey CSS_BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("CSS.BAD_CHARACTER", HighlighterColors.BAD_CHARACTER);

  /**
   * Written only by the static initializer below and read afterwards; token types never put here
   * stay without a colour.
   */
  private static final Map<IElementType, TextAttributesKey> ourKeys = new HashMap<>();

  static {
    // fillMap puts each given token type under the key, so mapping the same type twice would keep
    // only the later key.
    fillMap(ourKeys, CSS_IDENT, CssElementTypes.CSS_IDENT);
    fillMap(ourKeys, CSS_PROPERTY_NAME, CssElementTypes.CSS_PROPERTY_NAME);
    fillMap(ourKeys, CSS_PROPERTY_VALUE, CssElementTypes.CSS_PROPERTY_VALUE);
    fillMap(ourKeys, CSS_COLOR, CssElementTypes.CSS_COLOR);
    fillMap(ourKeys, CSS_NUMBER, CssElementTypes.CSS_NUMBER, CssElementTypes.CSS_PERCENT);
    fillMap(ourKeys, CSS_STRING, CssElementTypes.CSS_STRING_TOKEN);
    fillMap(ourKeys, CSS_URL, CssElementTypes.CSS_URL, CssElementTypes.CSS_URI_START);
    // Both are token sets; getTypes lists their members so that each comment kind and each
    // at-keyword is mapped one by one.
    fillMap(ourKeys, CSS_COMMENT, CssElementTypes.COMMENTS.getTypes());
    fillMap(ourKeys, CSS_KEYWORD, CssElementTypes.AT_KEYWORDS.getTypes());
    fillMap(ourKeys, CSS_IMPORTANT, CssElementTypes.CSS_IMPORTANT);
    fillMap(ourKeys, CSS_FUNCTION, CssElementTypes.CSS_FUNCTION_TOKEN);
    fillMap(ourKeys, CSS_PSEUDO, CssElementTypes.CSS_PSEUDO);
    fillMap(ourKeys, CSS_HASH, CssElementTypes.CSS_HASH);
    fillMap(ourKeys, CSS_BRACES, CssElementTypes.CSS_LBRACE, CssElementTypes.CSS_RBRACE);
    fillMap(ourKeys, CSS_PARENTHESES, CssElementTypes.CSS_LPAREN, CssElementTypes.CSS_RPAREN);
    fillMap(ourKeys, CSS_BRACKETS, CssElementTypes.CSS_LBRACKET, CssElementTypes.CSS_RBRACKET);
    fillMap(ourKeys, CSS_COMMA, CssElementTypes.CSS_COMMA);
    fillMap(ourKeys, CSS_SEMICOLON, CssElementTypes.CSS_SEMICOLON);
    fillMap(ourKeys, CSS_DOT, CssElementTypes.CSS_PERIOD);
    fillMap(ourKeys, CSS_OPERATION, CssElementTypes.CSS_PLUS, CssElementTypes.CSS_MINUS, CssElementTypes.CSS_ASTERISK,
            CssElementTypes.CSS_TILDA, CssElementTypes.CSS_SLASH);
    fillMap(ourKeys, CSS_BAD_CHARACTER, CssElementTypes.CSS_BAD_CHARACTER);
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // A new lexer on each call, given the value keywords known to the descriptor factory; the
    // lexer lower-cases an identifier before checking it against this set, so "BLOCK" and "block"
    // are treated alike.
    return new CssHighlighterLexer(CssElementDescriptorFactory2.getInstance().getValueIdentifiers());
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // For example, CSS_PERCENT gives the CSS_NUMBER key, while CSS_COLON is not in the map, so the
    // lookup gives null and pack returns an empty array.
    return pack(ourKeys.get(tokenType));
  }
}
