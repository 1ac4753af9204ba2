// Stand-in for the host platform: Caret (com.intellij.openapi.editor).
package com.intellij.openapi.editor;

public interface Caret {
  /** Where the caret stands; a caret of no editor stands at the start. */
  default int getOffset() {
    return 0;
  }
}
