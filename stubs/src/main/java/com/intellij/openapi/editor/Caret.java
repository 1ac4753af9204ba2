// Stand-in for the host platform: Caret (com.intellij.openapi.editor).
package com.intellij.openapi.editor;

public interface Caret {
  /** Where the caret stands; a caret of no editor stands at the start. */
  default int getOffset() {
    return 0;
  }

  /** The start of the caret's selection; without one, the caret offset. */
  default int getSelectionStart() {
    return getOffset();
  }

  /** The end of the caret's selection; without one, the caret offset. */
  default int getSelectionEnd() {
    return getOffset();
  }

  default void removeSelection() {
  }

  /**
   * Does nothing in this stub; the platform moves the caret.
   */
  default void moveToOffset(int offset) {
  }
}
