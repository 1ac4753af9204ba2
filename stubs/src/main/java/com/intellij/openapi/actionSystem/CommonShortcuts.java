// Stand-in for the host platform: CommonShortcuts (com.intellij.openapi.actionSystem).
package com.intellij.openapi.actionSystem;

public class CommonShortcuts {
  public static final ShortcutSet ESCAPE = new CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0));
}
