// Stand-in for the host platform: EditorWindow (com.intellij.injected.editor).
package com.intellij.injected.editor;

public interface EditorWindow extends com.intellij.openapi.editor.Editor {
  /**
   * Always true in this stub, unlike the platform, which checks the injected file and document.
   */
  default boolean isValid() {
    return true;
  }
}
