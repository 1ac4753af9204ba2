// Stand-in for the host platform: the key strokes that run an action.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

public interface ShortcutSet {
  @NotNull
  KeyStroke[] getKeyStrokes();
}
