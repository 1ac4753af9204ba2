// Stand-in for the host platform: a fixed set of key strokes.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

public class CustomShortcutSet implements ShortcutSet {
  private final KeyStroke[] myKeyStrokes;

  public CustomShortcutSet(@NotNull KeyStroke... keyStrokes) {
    myKeyStrokes = keyStrokes.clone();
  }

  /** The first key strokes of the keyboard shortcuts; other shortcuts are left out. */
  public CustomShortcutSet(@NotNull Shortcut[] shortcuts) {
    java.util.List<KeyStroke> keyStrokes = new java.util.ArrayList<>();
    for (Shortcut shortcut : shortcuts) {
      if (shortcut instanceof KeyboardShortcut) keyStrokes.add(((KeyboardShortcut)shortcut).getFirstKeyStroke());
    }
    myKeyStrokes = keyStrokes.toArray(new KeyStroke[0]);
  }

  public CustomShortcutSet(@NotNull Shortcut first, @NotNull Shortcut... more) {
    this(prepend(first, more));
  }

  private static Shortcut[] prepend(Shortcut first, Shortcut[] more) {
    Shortcut[] all = new Shortcut[more.length + 1];
    all[0] = first;
    System.arraycopy(more, 0, all, 1, more.length);
    return all;
  }

  /** The key strokes of a text such as "alt O"; a text that is no key stroke gives an empty set. */
  @NotNull
  public static CustomShortcutSet fromString(@NotNull String... keyboardShortcuts) {
    java.util.List<KeyStroke> keyStrokes = new java.util.ArrayList<>();
    for (String shortcut : keyboardShortcuts) {
      KeyStroke keyStroke = KeyStroke.getKeyStroke(shortcut);
      if (keyStroke != null) keyStrokes.add(keyStroke);
    }
    return new CustomShortcutSet(keyStrokes.toArray(new KeyStroke[0]));
  }

  @NotNull
  @Override
  public KeyStroke[] getKeyStrokes() {
    return myKeyStrokes.clone();
  }
}
