// Stand-in for the host platform: FocusChangeListener (com.intellij.openapi.editor.ex), hears an editor gain and lose focus.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

public interface FocusChangeListener {
  void focusGained(Editor editor);

  void focusLost(Editor editor);
}
