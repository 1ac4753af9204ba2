// Stand-in for the host platform: CommonShortcuts (com.intellij.openapi.actionSystem).
package com.intellij.openapi.actionSystem;

public class CommonShortcuts {
  public static final ShortcutSet ESCAPE = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0));
  public static final ShortcutSet ENTER = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0));
  public static final ShortcutSet MOVE_UP = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_UP, java.awt.event.InputEvent.ALT_DOWN_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK));
  public static final ShortcutSet MOVE_DOWN = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DOWN, java.awt.event.InputEvent.ALT_DOWN_MASK | java.awt.event.InputEvent.SHIFT_DOWN_MASK));
  /**
   * These three return fixed key strokes here, while the platform takes them from the shortcuts of
   * the matching actions in the active keymap.
   */
  public static ShortcutSet getNewForDialogs() { return new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_INSERT, 0)); }
  public static ShortcutSet getDelete() { return new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0)); }
  public static ShortcutSet getDuplicate() { return new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, java.awt.event.InputEvent.CTRL_DOWN_MASK)); }
}
