// Stand-in for the host platform: LexerEditorHighlighter (com.intellij.openapi.editor.ex.util).
package com.intellij.openapi.editor.ex.util;

public class LexerEditorHighlighter implements com.intellij.openapi.editor.highlighter.EditorHighlighter {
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

  private CharSequence myText = "";

  /** The text is lexed when an iterator is made. */
  @Override
  public void setText(CharSequence text) {
    myText = text == null ? "" : text;
  }

  /** Walks the tokens of the text from the token holding startOffset, with the attributes of the highlighter's keys. */
  public com.intellij.openapi.editor.highlighter.HighlighterIterator createIterator(int startOffset) {
    java.util.List<int[]> ranges = new java.util.ArrayList<>();
    java.util.List<com.intellij.psi.tree.IElementType> types = new java.util.ArrayList<>();
    com.intellij.lexer.Lexer lexer = myHighlighter == null ? null : myHighlighter.getHighlightingLexer();
    if (lexer != null) {
      // The whole text is lexed anew on each call, unlike the platform highlighter, which keeps
      // its tokens between calls.
      lexer.start(myText);
      for (; lexer.getTokenType() != null; lexer.advance()) {
        ranges.add(new int[]{lexer.getTokenStart(), lexer.getTokenEnd()});
        types.add(lexer.getTokenType());
      }
    }
    else if (myText.length() > 0) {
      ranges.add(new int[]{0, myText.length()});
      types.add(null);
    }
    int first = 0;
    while (first < ranges.size() && ranges.get(first)[1] <= startOffset) first++;
    int start = first;
    return new com.intellij.openapi.editor.highlighter.HighlighterIterator() {
      private int myIndex = start;

      @Override
      public com.intellij.openapi.editor.markup.TextAttributes getTextAttributes() {
        com.intellij.psi.tree.IElementType type = getTokenType();
        com.intellij.openapi.editor.markup.TextAttributes result = new com.intellij.openapi.editor.markup.TextAttributes();
        if (type == null || myHighlighter == null || myScheme == null) return result;
        // The last key whose scheme attributes are non-null wins outright, whereas the platform
        // highlighter merges the attributes of all the token's keys, later ones over earlier.
        for (com.intellij.openapi.editor.colors.TextAttributesKey key : myHighlighter.getTokenHighlights(type)) {
          com.intellij.openapi.editor.markup.TextAttributes attributes = myScheme.getAttributes(key);
          if (attributes != null) result = attributes;
        }
        return result;
      }

      @Override
      public int getStart() {
        return ranges.get(myIndex)[0];
      }

      @Override
      public int getEnd() {
        return ranges.get(myIndex)[1];
      }

      @Override
      public com.intellij.psi.tree.IElementType getTokenType() {
        return types.get(myIndex);
      }

      @Override
      public void advance() {
        myIndex++;
      }

      @Override
      public void retreat() {
        myIndex--;
      }

      @Override
      public boolean atEnd() {
        return myIndex < 0 || myIndex >= ranges.size();
      }
    };
  }
}
