// Stand-in for the host platform: the key strokes that run an action.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

public interface ShortcutSet {
  @NotNull
  KeyStroke[] getKeyStrokes();

  /** The key strokes as keyboard shortcuts. */
  @NotNull
  default Shortcut[] getShortcuts() {
    KeyStroke[] strokes = getKeyStrokes();
    Shortcut[] result = new Shortcut[strokes.length];
    for (int i = 0; i < strokes.length; i++) result[i] = new KeyboardShortcut(strokes[i], null);
    return result;
  }
}
