// Stand-in for the host platform: KeymapUtil, shortcut texts. There is no user keymap here: an action's shortcuts are
// those set on the registered action.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.ShortcutSet;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public final class KeymapUtil {
  private KeymapUtil() { }

  public static ShortcutSet getActiveKeymapShortcuts(String actionId) {
    AnAction action = actionId == null ? null : ActionManager.getInstance().getAction(actionId);
    ShortcutSet set = action == null ? null : action.getShortcutSet();
    return set != null ? set : new CustomShortcutSet();
  }

  public static String getShortcutText(Shortcut shortcut) {
    // Mouse and other non-keyboard shortcuts give an empty text in this stub, while the platform
    // also gives a text for mouse shortcuts.
    if (!(shortcut instanceof KeyboardShortcut)) return "";
    KeyboardShortcut k = (KeyboardShortcut)shortcut;
    String text = getKeystrokeText(k.getFirstKeyStroke());
    return k.getSecondKeyStroke() == null ? text : text + ", " + getKeystrokeText(k.getSecondKeyStroke());
  }

  public static String getShortcutsText(Shortcut[] shortcuts) {
    StringBuilder sb = new StringBuilder();
    for (Shortcut shortcut : shortcuts) {
      String text = getShortcutText(shortcut);
      if (text.isEmpty()) continue;
      if (sb.length() > 0) sb.append(" or ");
      sb.append(text);
    }
    return sb.toString();
  }

  public static String getFirstKeyboardShortcutText(AnAction action) {
    ShortcutSet set = action == null ? null : action.getShortcutSet();
    if (set == null) return "";
    for (Shortcut shortcut : set.getShortcuts()) {
      if (shortcut instanceof KeyboardShortcut) return getShortcutText(shortcut);
    }
    return "";
  }

  public static String getKeystrokeText(KeyStroke keyStroke) {
    if (keyStroke == null) return "";
    // Uses AWT's modifier and key names on every system, so a Mac shows no platform key symbols
    // here.
    String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
    String key = KeyEvent.getKeyText(keyStroke.getKeyCode());
    return modifiers.isEmpty() ? key : modifiers + "+" + key;
  }
}
