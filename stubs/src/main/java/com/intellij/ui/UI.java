// Stand-in for the host platform: UI (com.intellij.ui).
package com.intellij.ui;

public class UI {
  /** The look and feel's colour for the key; gray when it has none. */
  @org.jetbrains.annotations.NotNull
  public static java.awt.Color getColor(@org.jetbrains.annotations.NotNull String key) {
    java.awt.Color color = javax.swing.UIManager.getColor(key);
    return color != null ? color : java.awt.Color.GRAY;
  }

}
