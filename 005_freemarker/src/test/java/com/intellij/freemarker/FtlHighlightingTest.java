/*
 * Checks the colours given to FreeMarker tokens. It looks at the syntax highlighter's token-to-key
 * table, the fallback of one key, and the number of entries on the colour settings page. It then
 * runs the layered editor highlighter over mixed markup and template code and records each token
 * type with its keys. Together the two tests show that only template code gets FreeMarker colours,
 * while the surrounding text is left without keys.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.files.FtlEditorHighlighter;
import com.intellij.freemarker.psi.files.FtlSyntaxHighlighter;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class FtlHighlightingTest {
  @Test
  public void tokensGetTheirColourKeys() {
    FtlSyntaxHighlighter highlighter = new FtlSyntaxHighlighter();
    assertEquals(FtlSyntaxHighlighter.FTL_DIRECTIVE, highlighter.getTokenHighlights(FtlElementTypes.START_DIRECTIVE_START)[0]);
    assertEquals(FtlSyntaxHighlighter.FTL_STRING, highlighter.getTokenHighlights(FtlElementTypes.DOUBLE_QUOTE)[0]);
    assertEquals(FtlSyntaxHighlighter.FTL_KEYWORD, highlighter.getTokenHighlights(FtlElementTypes.AS)[0]);
    // Template text gets no FreeMarker key, so its colour is left to the text underneath.
    assertEquals(0, highlighter.getTokenHighlights(FtlElementTypes.TEMPLATE_TEXT).length);
    // The keyword key falls back to the platform's default keyword colour when a scheme does not
    // set it.
    assertEquals("DEFAULT_KEYWORD", FtlSyntaxHighlighter.FTL_KEYWORD.getFallbackAttributeKey().getExternalName());
    assertEquals(14, new FtlColorSettingsPage().getAttributeDescriptors().length);
  }

  @Test
  public void theEditorHighlighterColoursTemplateCodeOverTheTextLayer() {
    // The highlighter is built with no project and no file and an empty colour scheme, which is
    // enough for it to lex and colour.
    FtlEditorHighlighter highlighter = new FtlEditorHighlighter(null, null, new EditorColorsScheme() {
    });
    highlighter.setText("<p>${name}</p>");
    List<String> tokens = new ArrayList<>();
    for (LayeredLexerEditorHighlighter.HighlightedToken token : highlighter.highlight()) {
      tokens.add(token.type + Arrays.toString(token.keys));
    }
    // "<p>" and "</p>" come out as keyless whitespace tokens in the FreeMarker layer. Only "${",
    // the name and "}" get FreeMarker keys.
    assertEquals(Arrays.asList("WHITE_SPACE[]", "EL_START[FTL_DIRECTIVE]", "IDENTIFIER[FTL_REFERENCE]", "EL_END[FTL_DIRECTIVE]", "WHITE_SPACE[]"),
                 tokens);
  }
}
