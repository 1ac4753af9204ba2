/*
 * Runs CssLexer over short inputs and compares its token stream, written as TYPE(text) joined by
 * spaces, with expected strings. lex drops whitespace tokens, so the expectations list only
 * significant tokens.
 */
package com.intellij.psi.css.impl.lexing;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CssLexerTest {
  private static String lex(String text) {
    CssLexer lexer = new CssLexer();
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    // getTokenType returns null at the end of input, which ends the loop; advance moves on after
    // each token is recorded.
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (!"WHITE_SPACE".equals(type.toString())) tokens.add(type + "(" + lexer.getTokenText() + ")");
    }
    return String.join(" ", tokens);
  }

  @Test
  public void dimensionsAreNumberAndUnit() {
    // A dimension lexes as a number followed by its unit as a separate identifier; % has its own
    // token type.
    assertEquals("CSS_NUMBER(12) CSS_IDENT(px) CSS_NUMBER(.5) CSS_IDENT(em) CSS_NUMBER(50) CSS_PERCENT(%)", lex("12px .5em 50%"));
  }

  @Test
  public void negativeNumberStartsWithMinusButNegativeIdentifierDoesNot() {
    // A minus before a digit is a token of its own, while -moz-box and the custom property --main
    // stay whole identifiers.
    assertEquals("CSS_MINUS(-) CSS_NUMBER(2) CSS_IDENT(-moz-box) CSS_IDENT(--main)", lex("-2 -moz-box --main"));
  }

  @Test
  public void unquotedUrlIsOneToken() {
    // The spaces inside url( ) are not part of the CSS_URL text; a quoted argument lexes as an
    // ordinary string.
    assertEquals("CSS_URI_START(url) CSS_LPAREN(() CSS_URL(a/b.png) CSS_RPAREN())", lex("url( a/b.png )"));
    assertEquals("CSS_URI_START(url) CSS_LPAREN(() CSS_STRING_TOKEN(\"x.css\") CSS_RPAREN())", lex("url(\"x.css\")"));
  }

  @Test
  public void badUrlIsMarked() {
    // Whitespace inside an unquoted url gives one CSS_BAD_URL token spanning "a b".
    assertEquals("CSS_URI_START(url) CSS_LPAREN(() CSS_BAD_URL(a b) CSS_RPAREN())", lex("url(a b)"));
  }

  @Test
  public void atKeywordsAndVendorKeyframes() {
    assertEquals("CSS_MEDIA_SYM(@media) CSS_KEYFRAMES_SYM(@-webkit-keyframes) CSS_PAGE_MARGIN_SYM(@top-left) CSS_ATKEYWORD(@foo)",
                 lex("@media @-webkit-keyframes @top-left @foo"));
  }

  @Test
  public void functionsHashesImportantAndAttributeOperators() {
    // "! important" with a space still lexes as a single token.
    assertEquals("CSS_FUNCTION_TOKEN(rgb) CSS_LPAREN(() CSS_RPAREN()) CSS_HASH(#fff) CSS_IMPORTANT(! important) " +
                 "CSS_INCLUDES(~=) CSS_DASHMATCH(|=) CSS_BEGINS_WITH(^=) CSS_ENDS_WITH($=) CSS_CONTAINS(*=)",
                 lex("rgb() #fff ! important ~= |= ^= $= *="));
  }

  @Test
  public void unterminatedStringStopsAtLineEnd() {
    // The newline ends the string token even without a closing quote, and lexing resumes on the
    // next line.
    assertEquals("CSS_STRING_TOKEN('abc) CSS_IDENT(b)", lex("'abc\nb"));
  }

  @Test
  public void commentsAndUnicodeRanges() {
    // An unclosed comment runs to the end of input.
    assertEquals("CSS_COMMENT(/* x */) CSS_UNICODE_RANGE(U+0025-00FF) CSS_COMMENT(/* open)", lex("/* x */ U+0025-00FF /* open"));
  }
}
