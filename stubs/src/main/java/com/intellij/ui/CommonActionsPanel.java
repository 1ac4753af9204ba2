// Stand-in for the host platform: the add/remove/edit buttons of list editors, with their usual shortcuts.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;
import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class CommonActionsPanel {
  public enum Buttons {ADD, REMOVE, EDIT, UP, DOWN}

  @NotNull
  public static ShortcutSet getCommonShortcut(@NotNull Buttons button) {
    switch (button) {
      case ADD: return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.ALT_DOWN_MASK));
      case REMOVE: return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.ALT_DOWN_MASK));
      case EDIT: return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
      case UP: return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK));
      default: return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK));
    }
  }
}
