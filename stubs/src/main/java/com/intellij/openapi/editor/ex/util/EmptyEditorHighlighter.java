// Stand-in for the host platform: EmptyEditorHighlighter (com.intellij.openapi.editor.ex.util), colours all text alike.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;

public class EmptyEditorHighlighter implements EditorHighlighter {
  private final TextAttributes myAttributes;

  public EmptyEditorHighlighter() {
    this(null);
  }

  public EmptyEditorHighlighter(TextAttributes attributes) {
    myAttributes = attributes;
  }

  public TextAttributes getAttributes() {
    return myAttributes;
  }

  @Override
  public void setText(CharSequence text) {
  }
}
