// Stand-in for the host platform: LexerEditorHighlighter (com.intellij.openapi.editor.ex.util).
package com.intellij.openapi.editor.ex.util;

public class LexerEditorHighlighter {
  private final com.intellij.openapi.fileTypes.SyntaxHighlighter myHighlighter;
  private final com.intellij.openapi.editor.colors.EditorColorsScheme myScheme;

  public LexerEditorHighlighter() {
    this(null, null);
  }

  /** Colours the editor text with the highlighter's lexer and keys, in the scheme. */
  public LexerEditorHighlighter(com.intellij.openapi.fileTypes.SyntaxHighlighter highlighter,
                                com.intellij.openapi.editor.colors.EditorColorsScheme scheme) {
    myHighlighter = highlighter;
    myScheme = scheme;
  }

  public com.intellij.openapi.fileTypes.SyntaxHighlighter getSyntaxHighlighter() {
    return myHighlighter;
  }

  public com.intellij.openapi.editor.colors.EditorColorsScheme getScheme() {
    return myScheme;
  }
}
