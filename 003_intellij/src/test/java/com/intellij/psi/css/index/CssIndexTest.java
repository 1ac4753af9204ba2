/*
 * Covers the lexing and indexing side of CSS: the highlighter lexer with value identifiers, the
 * mapping from tokens to colour keys in the syntax highlighter, and the keys the CSS value index
 * produces for stylesheets and HTML pages. The index tests pass file text to the indexer's map
 * function through a hand-built FileContent. Only keys with at least one offset are kept.
 */
package com.intellij.psi.css.index;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssHighlighterLexer;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.util.indexing.FileContent;
import gnu.trove.TIntArrayList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;

/**
 * The CSS value index: colours, rgb() colours, font families and packs, animation and @keyframes names, in
 * stylesheets and in HTML (style tags and style attributes).
 */
public class CssIndexTest {
  @Test
  public void highlighterLexerMarksPropertiesValuesAndColors() {
    // The lexer is given the set of known value identifiers, which lets it mark "block" as a
    // property value.
    CssHighlighterLexer lexer = new CssHighlighterLexer(CssElementDescriptorFactory2.getInstance().getValueIdentifiers());
    String text = "a:hover { color: #fff; display: block } @media screen { p:first-child { margin: 0 } }";
    lexer.start(text);
    List<String> seen = new ArrayList<>();
    // A null token type marks the end of the text.
    while (lexer.getTokenType() != null) {
      if (lexer.getTokenType() == CssElementTypes.CSS_PROPERTY_NAME) seen.add("name:" + lexer.getTokenText());
      if (lexer.getTokenType() == CssElementTypes.CSS_PROPERTY_VALUE) seen.add("value:" + lexer.getTokenText());
      if (lexer.getTokenType() == CssElementTypes.CSS_COLOR) seen.add("color:" + lexer.getTokenText());
      if (lexer.getTokenType() == CssElementTypes.CSS_PSEUDO) seen.add("pseudo:" + lexer.getTokenText());
      lexer.advance();
    }
    // Only the four recorded kinds appear. Selectors, at-keywords, numbers such as 0 and words
    // like screen are not among them.
    assertEquals("[pseudo:hover, name:color, color:#fff, name:display, value:block, pseudo:first-child, name:margin]",
                 seen.toString());
  }

  @Test
  public void syntaxHighlighterColoursTokenKinds() {
    com.intellij.psi.css.impl.util.CssHighlighter highlighter = new com.intellij.psi.css.impl.util.CssHighlighter();
    com.intellij.lexer.Lexer lexer = highlighter.getHighlightingLexer();
    String text = "@media print { a:hover { color: #fff; display: none !important } } /* c */";
    lexer.start(text);
    List<String> seen = new ArrayList<>();
    while (lexer.getTokenType() != null) {
      com.intellij.openapi.editor.colors.TextAttributesKey[] keys = highlighter.getTokenHighlights(lexer.getTokenType());
      // Tokens without a colour key and whitespace-only tokens are skipped, and the first key's
      // external name stands for the token's colour.
      if (keys.length > 0 && !lexer.getTokenText().trim().isEmpty()) seen.add(lexer.getTokenText() + "=" + keys[0].getExternalName());
      lexer.advance();
    }
    assertTrue(seen.toString(), seen.contains("@media=CSS.KEYWORD"));
    assertTrue(seen.toString(), seen.contains("hover=CSS.PSEUDO"));
    assertTrue(seen.toString(), seen.contains("color=CSS.PROPERTY_NAME"));
    assertTrue(seen.toString(), seen.contains("#fff=CSS.COLOR"));
    assertTrue(seen.toString(), seen.contains("none=CSS.PROPERTY_VALUE"));
    assertTrue(seen.toString(), seen.contains("/* c */=CSS.COMMENT"));
  }

  @Test
  public void indexesStylesheetValues() {
    Map<String, TIntArrayList> map = map(CssFileType.INSTANCE,
      "a { color: #FFF; background: rgb(255,0,50%) }\n" +
      "b { font-family: \"Times New Roman\", Arial, serif; color: #123456 }\n" +
      "c { animation-name: spin }\n" +
      "@keyframes spin { from { top: 0 } }\n");
    // The three-digit #FFF is stored expanded to six digits. Colour keys carry no prefix, while
    // the other kinds are built by indexKey.
    assertTrue(map.toString(), map.containsKey("FFFFFF"));
    assertTrue(map.toString(), map.containsKey("123456"));
    assertTrue(map.toString(), map.containsKey(CssIndexValue.FONT_FAMILY.indexKey("Times New Roman")));
    assertTrue(map.toString(), map.containsKey(CssIndexValue.FONT_FAMILY.indexKey("Arial")));
    assertTrue(map.toString(), map.containsKey(CssIndexValue.FONT_FAMILY_PACK.indexKey("\"Times New Roman\", Arial, serif")));
    assertTrue(map.toString(), map.containsKey(CssIndexValue.ANIMATION.indexKey("spin")));
    // The @keyframes rule gives exactly one offset for spin, kept apart from the ANIMATION key of
    // its use.
    assertEquals(1, map.get(CssIndexValue.KEYFRAMES.indexKey("spin")).size());

    // keyType reads the kind from the key's prefix and realKey strips that prefix. A bare hex key
    // is a colour.
    assertEquals(CssIndexValue.KEYFRAMES, CssIndexValue.keyType("keyframes:spin"));
    assertEquals("spin", CssIndexValue.realKey("keyframes:spin"));
    assertEquals(CssIndexValue.COLOR, CssIndexValue.keyType("abcdef"));
  }

  @Test
  public void indexesStyleTagsAndAttributesOfHtml() {
    String html = "<html><head><style type=\"text/css\">p { color: #123456 }</style></head>" +
                  "<body><div style=\"color: #abcdef\">x</div></body></html>";
    Map<String, TIntArrayList> map = map(HtmlFileType.INSTANCE, html);
    assertTrue(map.toString(), map.containsKey("123456"));
    assertTrue(map.toString(), map.containsKey("abcdef"));
    // Offsets are positions in the whole HTML text, here pointing at the # of the colour in the
    // style attribute.
    assertEquals(html.indexOf("#abcdef"), map.get("abcdef").get(0));
  }

  private static Map<String, TIntArrayList> map(FileType type, String text) {
    Project project = CssFixture.project();
    // getFile and getPsiFile throw, so the indexer has to work from the text, the file type and
    // the project alone.
    FileContent content = new FileContent() {
      @Override
      public VirtualFile getFile() {
        throw new UnsupportedOperationException();
      }

      @Override
      public FileType getFileType() {
        return type;
      }

      @Override
      public String getFileName() {
        return "test";
      }

      @Override
      public byte[] getContent() {
        return text.getBytes();
      }

      @Override
      public CharSequence getContentAsText() {
        return text;
      }

      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public PsiFile getPsiFile() {
        throw new UnsupportedOperationException();
      }
    };
    // The TreeMap gives a sorted, stable toString for failure messages. Empty offset lists are
    // dropped, so containsKey means the value actually occurs.
    Map<String, TIntArrayList> result = new TreeMap<>();
    for (Map.Entry<String, TIntArrayList> e : new CssIndex().getIndexer().map(content).entrySet()) {
      if (!e.getValue().isEmpty()) result.put(e.getKey(), e.getValue());
    }
    return result;
  }
}
