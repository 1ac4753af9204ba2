// Stand-in for the host platform: the add/remove/edit buttons of list editors, with their usual shortcuts.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;
import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class CommonActionsPanel extends javax.swing.JPanel {
  private com.intellij.openapi.actionSystem.ActionToolbar myToolbar;

  public CommonActionsPanel() { }

  /** The buttons of a ToolbarDecorator, acting on the given component. */
  public CommonActionsPanel(javax.swing.JComponent contextComponent, com.intellij.openapi.actionSystem.ActionToolbarPosition position,
                            AnActionButton... buttons) {
    super(new java.awt.BorderLayout());
    com.intellij.openapi.actionSystem.DefaultActionGroup group = new com.intellij.openapi.actionSystem.DefaultActionGroup();
    for (AnActionButton button : buttons) {
      button.setContextComponent(contextComponent);
      group.add(button);
    }
    boolean horizontal = position == com.intellij.openapi.actionSystem.ActionToolbarPosition.TOP ||
                         position == com.intellij.openapi.actionSystem.ActionToolbarPosition.BOTTOM;
    myToolbar = com.intellij.openapi.actionSystem.ActionManager.getInstance().createActionToolbar("ToolbarDecorator", group, horizontal);
    add(myToolbar.getComponent(), java.awt.BorderLayout.CENTER);
  }

  public com.intellij.openapi.actionSystem.ActionToolbar getToolbar() { return myToolbar; }

  public void setToolbarLabel(javax.swing.JComponent label, com.intellij.openapi.actionSystem.ActionToolbarPosition position) {
    add(label, position == com.intellij.openapi.actionSystem.ActionToolbarPosition.LEFT ? java.awt.BorderLayout.WEST : java.awt.BorderLayout.NORTH);
  }

  public enum Buttons {ADD, REMOVE, EDIT, UP, DOWN}

  /**
   * This stub uses the same keys on every system; the platform picks some of them per system, for
   * example Cmd+Backspace for removal on macOS.
   */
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
