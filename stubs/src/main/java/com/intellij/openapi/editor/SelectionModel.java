// Stand-in for the host platform: the selection of an editor.
package com.intellij.openapi.editor;

public interface SelectionModel {
  boolean hasSelection();

  int getSelectionStart();

  int getSelectionEnd();

  void setSelection(int startOffset, int endOffset);

  void removeSelection();
}
