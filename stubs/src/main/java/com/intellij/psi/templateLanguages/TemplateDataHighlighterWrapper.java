// Stand-in for the host platform: the highlighter of a template's data language, used as a layer.
package com.intellij.psi.templateLanguages;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class TemplateDataHighlighterWrapper implements SyntaxHighlighter {
  private final SyntaxHighlighter myHighlighter;

  public TemplateDataHighlighterWrapper(@NotNull SyntaxHighlighter highlighter) {
    myHighlighter = highlighter;
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    return myHighlighter.getHighlightingLexer();
  }

  /**
   * Delegates every token, bad characters too; the platform's wrapper gives bad characters no
   * highlight.
   */
  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    return myHighlighter.getTokenHighlights(tokenType);
  }
}
