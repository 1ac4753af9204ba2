// Stand-in for the host platform: KeyboardShortcut, one or two key strokes.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public final class KeyboardShortcut extends Shortcut {
  private final KeyStroke myFirstKeyStroke;
  private final KeyStroke mySecondKeyStroke;

  public KeyboardShortcut(KeyStroke firstKeyStroke, KeyStroke secondKeyStroke) {
    myFirstKeyStroke = firstKeyStroke;
    mySecondKeyStroke = secondKeyStroke;
  }

  /** A shortcut of one key stroke written as for KeyStroke.getKeyStroke, e.g. "control D"; null when it does not parse. */
  public static KeyboardShortcut fromString(String keystrokeString) {
    KeyStroke keyStroke = KeyStroke.getKeyStroke(keystrokeString);
    return keyStroke == null ? null : new KeyboardShortcut(keyStroke, null);
  }

  public KeyStroke getFirstKeyStroke() { return myFirstKeyStroke; }

  public KeyStroke getSecondKeyStroke() { return mySecondKeyStroke; }

  @Override
  public boolean isKeyboard() { return true; }
}
