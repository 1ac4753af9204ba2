/*
 * Splits a CSS buffer into tokens one at a time. start resets the position and lexes the first
 * token, and each advance lexes the next from where the previous ended, leaving type and bounds
 * for the getters. lexToken tries kinds in a fixed order, so comments, CDO/CDC, unicode ranges and
 * numbers are checked before identifiers and single-character punctuation.
 */
package com.intellij.psi.css.impl.lexing;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Hand-written CSS tokenizer (CSS Syntax Level 3 tokens, as the CSS parser needs them).
 * <p>
 * Identifiers directly followed by "(" are function names; "url(" starts a URI whose unquoted body
 * is one {@link CssElementTypes#CSS_URL} token ("url", "(", body, ")"). A dimension such as "12px" is a
 * number followed by an identifier. The only state kept between tokens is where a url( stands.
 */
public class CssLexer extends LexerBase {
  /**
   * These are the lexer states returned by getState: default, inside a url( body, and right after
   * the url name before its "(" has been emitted.
   */
  private static final int STATE_DEFAULT = 0;
  private static final int STATE_IN_URL = 1;
  private static final int STATE_AFTER_URI_START = 2;

  /**
   * Maps lowercased at-rule names to their token types; names not found here fall back to
   * CSS_ATKEYWORD unless a vendor prefix maps them.
   */
  private static final Map<String, IElementType> AT_KEYWORDS = new HashMap<>();
  static {
    AT_KEYWORDS.put("import", CssElementTypes.CSS_IMPORT_SYM);
    AT_KEYWORDS.put("charset", CssElementTypes.CSS_CHARSET_SYM);
    AT_KEYWORDS.put("namespace", CssElementTypes.CSS_NAMESPACE_SYM);
    AT_KEYWORDS.put("media", CssElementTypes.CSS_MEDIA_SYM);
    AT_KEYWORDS.put("page", CssElementTypes.CSS_PAGE_SYM);
    AT_KEYWORDS.put("font-face", CssElementTypes.CSS_FONTFACE_SYM);
    AT_KEYWORDS.put("keyframes", CssElementTypes.CSS_KEYFRAMES_SYM);
    AT_KEYWORDS.put("supports", CssElementTypes.CSS_SUPPORTS_SYM);
    AT_KEYWORDS.put("viewport", CssElementTypes.CSS_VIEWPORT_SYM);
    AT_KEYWORDS.put("document", CssElementTypes.CSS_DOCUMENT_SYM);
    AT_KEYWORDS.put("region", CssElementTypes.CSS_REGION_SYM);
    AT_KEYWORDS.put("scope", CssElementTypes.CSS_SCOPE_SYM);
    AT_KEYWORDS.put("counter-style", CssElementTypes.CSS_COUNTER_STYLE_SYM);
    AT_KEYWORDS.put("apply", CssElementTypes.CSS_APPLY_SYM);
    AT_KEYWORDS.put("value", CssElementTypes.CSS_VALUE_SYM);
    for (String margin : new String[]{"top-left-corner", "top-left", "top-center", "top-right", "top-right-corner",
      "bottom-left-corner", "bottom-left", "bottom-center", "bottom-right", "bottom-right-corner",
      "left-top", "left-middle", "left-bottom", "right-top", "right-middle", "right-bottom"}) {
      AT_KEYWORDS.put(margin, CssElementTypes.CSS_PAGE_MARGIN_SYM);
    }
  }
  private static final String[] VENDOR_PREFIXES = {"-webkit-", "-moz-", "-ms-", "-o-", "-khtml-"};

  private CharSequence myBuffer;
  private int myBufferEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // Token bounds are absolute offsets into buffer, not relative to startOffset; the first token
    // is lexed right away so getTokenType is valid after start.
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myTokenStart = myTokenEnd = startOffset;
    myState = initialState;
    myTokenType = null;
    advance();
  }

  @Override
  public int getState() {
    return myState;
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
  @NotNull
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myBufferEnd) {
      myTokenType = null;
      return;
    }
    // The URI_START token covered only "url", so this step emits the single "(" and moves into the
    // body state.
    if (myState == STATE_AFTER_URI_START) {
      myState = STATE_IN_URL;
      token(CssElementTypes.CSS_LPAREN, myTokenStart + 1);
      return;
    }
    if (myState == STATE_IN_URL) {
      // The state is reset to default first: if lexUrlBody declines because of a quote or ")", the
      // token is lexed normally and URL mode ends there.
      myState = STATE_DEFAULT;
      if (lexUrlBody()) return;
    }
    lexToken();
  }

  /**
   * Past the end the read yields '\0', so look-ahead such as at(s + 3) never throws and fails
   * every comparison with a literal character.
   */
  private char at(int i) {
    return i < myBufferEnd ? myBuffer.charAt(i) : '\0';
  }

  private void token(IElementType type, int end) {
    myTokenType = type;
    myTokenEnd = end;
  }

  /**
   * After "url(": whitespace, a quoted string and ")" are lexed as usual; anything else up to the
   * closing parenthesis is the URL body.
   */
  private boolean lexUrlBody() {
    char c = at(myTokenStart);
    // Leading whitespace is its own token and keeps the body state, so in "url(  x)" the x is
    // still lexed as the body.
    if (Character.isWhitespace(c)) {
      int i = myTokenStart;
      while (i < myBufferEnd && Character.isWhitespace(at(i))) i++;
      token(TokenType.WHITE_SPACE, i);
      myState = STATE_IN_URL;
      return true;
    }
    // A quoted URL is left to lexToken as an ordinary string, and an empty "url()" gives no body
    // token at all.
    if (c == '"' || c == '\'' || c == ')') return false;
    int i = myTokenStart;
    boolean bad = false;
    while (i < myBufferEnd) {
      char ch = at(i);
      if (ch == ')') break;
      if (ch == '\\' && i + 1 < myBufferEnd) { i += 2; continue; }
      if (ch == '\n' || ch == '"' || ch == '\'' || ch == '(') bad = true;
      if (Character.isWhitespace(ch)) {
        int j = i;
        while (j < myBufferEnd && Character.isWhitespace(at(j))) j++;
        // Whitespace is allowed only before the closing ")" or the buffer end, where the body
        // stops without it: "url(a )" gives body "a", while "url(a b)" gives one CSS_BAD_URL over
        // "a b".
        if (at(j) == ')' || j >= myBufferEnd) break;
        bad = true;
      }
      i++;
    }
    // The body never includes the ")", which is lexed next as CSS_RPAREN; an unclosed body runs to
    // the buffer end.
    token(bad ? CssElementTypes.CSS_BAD_URL : CssElementTypes.CSS_URL, i);
    return true;
  }

  private void lexToken() {
    final int s = myTokenStart;
    final char c = at(s);

    if (Character.isWhitespace(c)) {
      int i = s;
      while (i < myBufferEnd && Character.isWhitespace(at(i))) i++;
      token(TokenType.WHITE_SPACE, i);
      return;
    }
    if (c == '/' && at(s + 1) == '*') {
      int i = s + 2;
      while (i < myBufferEnd && !(at(i) == '*' && at(i + 1) == '/')) i++;
      token(CssElementTypes.CSS_COMMENT, Math.min(myBufferEnd, i + 2));
      return;
    }
    if (c == '<' && at(s + 1) == '!' && at(s + 2) == '-' && at(s + 3) == '-') {
      token(CssElementTypes.CSS_CDO, s + 4);
      return;
    }
    // This is checked before identifiers because "--" also starts an identifier, so "-->" would
    // otherwise lex as a name.
    if (c == '-' && at(s + 1) == '-' && at(s + 2) == '>') {
      token(CssElementTypes.CSS_CDC, s + 3);
      return;
    }
    if (c == '"' || c == '\'') {
      token(CssElementTypes.CSS_STRING_TOKEN, scanString(s));
      return;
    }
    // This comes before identifiers, since "u" starts a name. Up to six hex digits or '?' follow
    // "U+", then optionally "-" and up to six hex digits, so "U+0025-00FF" is one token.
    if ((c == 'u' || c == 'U') && at(s + 1) == '+' && (isHex(at(s + 2)) || at(s + 2) == '?')) {
      int i = s + 2;
      while (i < myBufferEnd && i < s + 8 && (isHex(at(i)) || at(i) == '?')) i++;
      if (at(i) == '-' && isHex(at(i + 1))) {
        int j = i + 1;
        while (j < myBufferEnd && j < i + 7 && isHex(at(j))) j++;
        i = j;
      }
      token(CssElementTypes.CSS_UNICODE_RANGE, i);
      return;
    }
    // Numbers carry no sign or exponent: "-12" is CSS_MINUS then "12", "1e3" is "1" then
    // identifier "e3", and "12px" is "12" then "px".
    if (isDigit(c) || (c == '.' && isDigit(at(s + 1)))) {
      token(CssElementTypes.CSS_NUMBER, scanNumber(s));
      return;
    }
    if (startsIdentifier(s)) {
      int end = scanName(s);
      // The function or URI-start token stops before "(", which is lexed as its own token; the
      // "url" test ignores case.
      if (at(end) == '(') {
        String name = myBuffer.subSequence(s, end).toString();
        if ("url".equalsIgnoreCase(name)) {
          token(CssElementTypes.CSS_URI_START, end);
          myState = STATE_AFTER_URI_START;
          return;
        }
        token(CssElementTypes.CSS_FUNCTION_TOKEN, end);
        return;
      }
      token(CssElementTypes.CSS_IDENT, end);
      return;
    }
    if (c == '#' && isNameChar(s + 1)) {
      token(CssElementTypes.CSS_HASH, scanName(s + 1));
      return;
    }
    if (c == '@' && startsIdentifier(s + 1)) {
      int end = scanName(s + 1);
      String word = myBuffer.subSequence(s + 1, end).toString().toLowerCase(Locale.US);
      IElementType type = AT_KEYWORDS.get(word);
      if (type == null) {
        // Only keyframes, document, viewport and region keep their rule type when vendor-prefixed:
        // "@-webkit-keyframes" gives CSS_KEYFRAMES_SYM, while "@-moz-media" stays CSS_ATKEYWORD;
        // the first matching prefix decides.
        for (String prefix : VENDOR_PREFIXES) {
          if (word.startsWith(prefix)) {
            String unprefixed = word.substring(prefix.length());
            if (unprefixed.equals("keyframes") || unprefixed.equals("document") || unprefixed.equals("viewport") ||
                unprefixed.equals("region")) {
              type = AT_KEYWORDS.get(unprefixed);
            }
            break;
          }
        }
      }
      token(type != null ? type : CssElementTypes.CSS_ATKEYWORD, end);
      return;
    }
    if (c == '!') {
      int i = s + 1;
      while (i < myBufferEnd && Character.isWhitespace(at(i))) i++;
      // Whitespace may sit between "!" and the word and becomes part of the token; a "!" not
      // followed by important is one bad character.
      if (matchesIgnoreCase(i, "important")) {
        token(CssElementTypes.CSS_IMPORTANT, i + "important".length());
        return;
      }
      token(TokenType.BAD_CHARACTER, s + 1);
      return;
    }
    // Two-character attribute operators such as "^=" are tried before the single-character table,
    // which would otherwise split them.
    if (at(s + 1) == '=') {
      IElementType type = null;
      switch (c) {
        case '~': type = CssElementTypes.CSS_INCLUDES; break;
        case '|': type = CssElementTypes.CSS_DASHMATCH; break;
        case '^': type = CssElementTypes.CSS_BEGINS_WITH; break;
        case '$': type = CssElementTypes.CSS_ENDS_WITH; break;
        case '*': type = CssElementTypes.CSS_CONTAINS; break;
      }
      if (type != null) {
        token(type, s + 2);
        return;
      }
    }
    IElementType single;
    switch (c) {
      case ':': single = CssElementTypes.CSS_COLON; break;
      case ';': single = CssElementTypes.CSS_SEMICOLON; break;
      case ',': single = CssElementTypes.CSS_COMMA; break;
      case '{': single = CssElementTypes.CSS_LBRACE; break;
      case '}': single = CssElementTypes.CSS_RBRACE; break;
      case '(': single = CssElementTypes.CSS_LPAREN; break;
      case ')': single = CssElementTypes.CSS_RPAREN; break;
      case '[': single = CssElementTypes.CSS_LBRACKET; break;
      case ']': single = CssElementTypes.CSS_RBRACKET; break;
      case '.': single = CssElementTypes.CSS_PERIOD; break;
      case '+': single = CssElementTypes.CSS_PLUS; break;
      case '-': single = CssElementTypes.CSS_MINUS; break;
      case '>': single = CssElementTypes.CSS_GT; break;
      case '<': single = CssElementTypes.CSS_LT; break;
      case '~': single = CssElementTypes.CSS_TILDA; break;
      case '*': single = CssElementTypes.CSS_ASTERISK; break;
      case '/': single = CssElementTypes.CSS_SLASH; break;
      case '|': single = CssElementTypes.CSS_PIPE; break;
      case '=': single = CssElementTypes.CSS_EQ; break;
      case '%': single = CssElementTypes.CSS_PERCENT; break;
      case '&': single = CssElementTypes.CSS_AMPERSAND; break;
      // Any character without a rule, such as a lone "#" or "@", becomes a one-character bad
      // token, so lexing always moves forward.
      default: single = TokenType.BAD_CHARACTER;
    }
    token(single, s + 1);
  }

  private int scanString(int s) {
    final char quote = at(s);
    int i = s + 1;
    while (i < myBufferEnd) {
      char ch = at(i);
      // An escape skips the next character, so an escaped quote or newline does not end the
      // string.
      if (ch == '\\' && i + 1 < myBufferEnd) {
        i += 2;
        continue;
      }
      if (ch == quote) return i + 1;
      if (ch == '\n' || ch == '\r') return i; // unterminated: the string ends at the line end
      i++;
    }
    return i;
  }

  private int scanNumber(int s) {
    int i = s;
    while (isDigit(at(i))) i++;
    // A fraction needs a digit after the dot: "3.14" and ".5" are whole numbers, but in "12." the
    // dot is left as CSS_PERIOD.
    if (at(i) == '.' && isDigit(at(i + 1))) {
      i++;
      while (isDigit(at(i))) i++;
    }
    return i;
  }

  private boolean startsIdentifier(int i) {
    char c = at(i);
    // A leading "-" starts a name only before another "-", a name-start character or an escape
    // that is not a line break.
    if (c == '-') {
      char n = at(i + 1);
      return n == '-' || isNameStart(n) || (n == '\\' && at(i + 2) != '\n' && i + 2 < myBufferEnd);
    }
    return i < myBufferEnd && (isNameStart(c) || (c == '\\' && i + 1 < myBufferEnd && at(i + 1) != '\n'));
  }

  private int scanName(int i) {
    while (i < myBufferEnd) {
      char ch = at(i);
      if (ch == '\\' && i + 1 < myBufferEnd && at(i + 1) != '\n') {
        i++;
        // A non-hex escape consumes the backslash and one character. A hex escape takes up to six
        // digits plus one following space, tab or newline, so in "\41 b" the escape covers "\41 "
        // and scanning continues at "b".
        if (!isHex(at(i))) {
          i++;
          continue;
        }
        // a hex escape takes up to six digits and one whitespace character after them
        int hexEnd = i + 6;
        while (i < myBufferEnd && i < hexEnd && isHex(at(i))) i++;
        if (i < myBufferEnd && (at(i) == ' ' || at(i) == '\t' || at(i) == '\n')) i++;
        continue;
      }
      if (!isNameChar(i)) break;
      i++;
    }
    return i;
  }

  private boolean isNameChar(int i) {
    if (i >= myBufferEnd) return false;
    char c = at(i);
    return isNameStart(c) || isDigit(c) || c == '-' || c == '\\';
  }

  private static boolean isNameStart(char c) {
    return Character.isLetter(c) || c == '_' || c >= 0x80;
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  private static boolean isHex(char c) {
    return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
  }

  private boolean matchesIgnoreCase(int i, String word) {
    if (i + word.length() > myBufferEnd) return false;
    for (int k = 0; k < word.length(); k++) {
      if (Character.toLowerCase(at(i + k)) != word.charAt(k)) return false;
    }
    return true;
  }
}
