// Stand-in for the host platform: a fixed set of key strokes.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

public class CustomShortcutSet implements ShortcutSet {
  private final KeyStroke[] myKeyStrokes;

  public CustomShortcutSet(@NotNull KeyStroke... keyStrokes) {
    myKeyStrokes = keyStrokes.clone();
  }

  @NotNull
  @Override
  public KeyStroke[] getKeyStrokes() {
    return myKeyStrokes.clone();
  }
}
