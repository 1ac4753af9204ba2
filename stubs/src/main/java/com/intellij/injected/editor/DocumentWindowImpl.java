// Stand-in for the host platform: DocumentWindowImpl (com.intellij.injected.editor).
package com.intellij.injected.editor;

public abstract class DocumentWindowImpl implements com.intellij.injected.editor.DocumentWindow {
  /** Whether the injected text lies on one line of its host. */
  public boolean isOneLine() {
    return getText().indexOf('\n') < 0;
  }
}
