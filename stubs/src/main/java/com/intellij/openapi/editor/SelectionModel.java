// Stand-in for the host platform: the selection of an editor.
package com.intellij.openapi.editor;

public interface SelectionModel {
  boolean hasSelection();

  int getSelectionStart();

  int getSelectionEnd();

  void setSelection(int startOffset, int endOffset);

  void removeSelection();

  /** The starts of the selections of all carets (one caret here). */
  default int[] getBlockSelectionStarts() {
    return new int[]{getSelectionStart()};
  }

  /** The ends of the selections of all carets (one caret here). */
  default int[] getBlockSelectionEnds() {
    return new int[]{getSelectionEnd()};
  }
}
