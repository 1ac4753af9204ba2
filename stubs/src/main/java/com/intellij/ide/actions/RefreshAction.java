// Stand-in for the host platform: RefreshAction (com.intellij.ide.actions), an action bound to the refresh shortcut.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.CustomShortcutSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public abstract class RefreshAction extends com.intellij.openapi.actionSystem.AnAction {
  protected RefreshAction() {
  }

  protected RefreshAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  /** Makes the refresh shortcut (Ctrl+F5) run this action in the component. */
  public void registerShortcutOn(@NotNull JComponent component) {
    // The shortcut is fixed here; the host takes the keymap's Refresh shortcut.
    registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_DOWN_MASK)), component);
  }
}
