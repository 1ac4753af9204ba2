// Stand-in for the host platform: colours the text of an editor.
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
  void setText(CharSequence text);
}
