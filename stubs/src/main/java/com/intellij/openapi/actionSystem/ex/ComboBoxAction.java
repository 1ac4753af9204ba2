// Stand-in for the host platform: ComboBoxAction, here only the arrow icon of combo box buttons.
package com.intellij.openapi.actionSystem.ex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class ComboBoxAction {
  public static Icon getArrowIcon(boolean enabled) {
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(enabled ? Color.DARK_GRAY : Color.LIGHT_GRAY);
        g.fillPolygon(new int[]{x, x + 8, x + 4}, new int[]{y + 2, y + 2, y + 6}, 3);
      }

      @Override
      public int getIconWidth() { return 9; }

      @Override
      public int getIconHeight() { return 8; }
    };
  }
}
