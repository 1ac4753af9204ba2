/*
 * Runs the FreeMarker lexer over short templates and compares a compact token dump. The tokens
 * helper builds that dump as space-separated "TYPE:text" pairs and drops whitespace tokens. The
 * tests cover how '>' is read inside tags versus interpolations, and how the first tag chooses
 * angle or square-bracket syntax. They also cover how comments, string literals, raw strings,
 * noparse blocks and macro names are split into tokens.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FtlLexerTest {
  /**
   * Advances the lexer until getTokenType returns null, which marks the end of input, and cuts
   * each token's text from the source by its start and end offsets. For "${x}" the result is
   * "EL_START:${ IDENTIFIER:x EL_END:}".
   */
  private static String tokens(String text) {
    FtlLexer lexer = FtlLexer.createLexer();
    lexer.start(text);
    List<String> result = new ArrayList<>();
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      // Only tokens whose type prints as WHITE_SPACE are skipped, so TERMINATING_WHITE_SPACE after
      // a macro name still appears in the dump.
      if (type.toString().equals("WHITE_SPACE")) continue;
      result.add(type + ":" + text.substring(lexer.getTokenStart(), lexer.getTokenEnd()));
    }
    return String.join(" ", result);
  }

  @Test
  public void directivesInterpolationsAndTextAreTokens() {
    assertEquals("TEMPLATE_TEXT:a START_DIRECTIVE_START:<# if:if IDENTIFIER:x GTE:gte NUMBER:1 DIRECTIVE_END:> " +
                 "EL_START:${ IDENTIFIER:x QUESTION:? IDENTIFIER:c EL_END:} END_DIRECTIVE_START:</# if:if DIRECTIVE_END:>",
                 tokens("a<#if x gte 1>${x?c}</#if>"));
  }

  @Test
  public void greaterThanEndsAngleTagsButNotInterpolations() {
    // In an angle tag the first '>' closes the directive, so "= b>" becomes template text. Inside
    // parentheses or an interpolation, '>' and '>=' are comparison operators.
    assertEquals("START_DIRECTIVE_START:<# if:if IDENTIFIER:a DIRECTIVE_END:> TEMPLATE_TEXT:= b>", tokens("<#if a>= b>"));
    assertEquals("EL_START:${ IDENTIFIER:a GTE:>= IDENTIFIER:b EL_END:}", tokens("${a >= b}"));
    assertEquals("START_DIRECTIVE_START:<# if:if LEFT_PAREN:( IDENTIFIER:a GT:> IDENTIFIER:b RIGHT_PAREN:) DIRECTIVE_END:>",
                 tokens("<#if (a > b)>"));
    // a "${" inside an interpolation is not its end, nor is the '}' that closes it
    assertEquals("EL_START:${ IDENTIFIER:a IDENTIFIER:$ LEFT_BRACE:{ IDENTIFIER:b RIGHT_BRACE:} EL_END:}", tokens("${a${b}}"));
  }

  @Test
  public void theFirstTagFixesTheStyle() {
    // Angle tags that follow a square one do not change the guess, and a text with no tag at all
    // falls back to ANGLE.
    assertEquals(FtlDirectiveStyle.SQUARE, FtlLexer.guessDirectiveStyle("text ${x} [#if y]<#if z>[/#if]"));
    assertEquals(FtlDirectiveStyle.ANGLE, FtlLexer.guessDirectiveStyle("<@m/>[#if y]"));
    assertEquals(FtlDirectiveStyle.ANGLE, FtlLexer.guessDirectiveStyle("no tags at all"));
    // in a square-bracket template an angle tag is plain text
    assertEquals("START_DIRECTIVE_START:[# if:if IDENTIFIER:y DIRECTIVE_END:] TEMPLATE_TEXT:<#if z>", tokens("[#if y]<#if z>"));
  }

  @Test
  public void commentsStringsAndNoparse() {
    assertEquals("COMMENT_TEXT:<#-- a ${b} -->", tokens("<#-- a ${b} -->"));
    // An unclosed comment gives one start token spanning the rest of the text, not COMMENT_TEXT.
    assertEquals("TERSE_COMMENT_START:<#-- never closed", tokens("<#-- never closed"));
    assertEquals("EL_START:${ DOUBLE_QUOTE:\" STRING_TEXT:a CHAR_ESCAPE:\\n EL_START:${ IDENTIFIER:b EL_END:} DOUBLE_QUOTE:\" EL_END:}",
                 tokens("${\"a\\n${b}\"}"));
    // In a raw string r"...", "${x}" and "\n" are plain string text. In an ordinary string, the
    // escape and the nested interpolation each get their own tokens.
    assertEquals("EL_START:${ R_DOUBLE_QUOTE:r\" STRING_TEXT:${x}\\n DOUBLE_QUOTE:\" EL_END:}", tokens("${r\"${x}\\n\"}"));
    // Inside noparse, directive and interpolation syntax become template text up to the matching
    // end tag.
    assertEquals("START_DIRECTIVE_START:<# noparse:noparse DIRECTIVE_END:> TEMPLATE_TEXT:<#if>${x} " +
                 "END_DIRECTIVE_START:</# noparse:noparse DIRECTIVE_END:>", tokens("<#noparse><#if>${x}</#noparse>"));
  }

  @Test
  public void macroNamesEndAtWhitespaceAndKeywordsAfterDotAreNames() {
    // The macro name my.box ends at the space, which lexes as TERMINATING_WHITE_SPACE. After a
    // dot, "in" is an identifier and not a keyword.
    assertEquals("START_MACRO_START:<@ IDENTIFIER:my DOT:. IDENTIFIER:box TERMINATING_WHITE_SPACE:  IDENTIFIER:a EQ:= NUMBER:1 EMPTY_DIRECTIVE_END:/>",
                 tokens("<@my.box a=1/>"));
    assertEquals("EL_START:${ IDENTIFIER:a DOT:. IDENTIFIER:in EL_END:}", tokens("${a.in}"));
  }
}
