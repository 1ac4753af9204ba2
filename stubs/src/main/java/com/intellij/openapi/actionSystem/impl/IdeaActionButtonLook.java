// Stand-in for the host platform: IdeaActionButtonLook (com.intellij.openapi.actionSystem.impl).
// Paints the border of an action button; the stand-in paints nothing.
package com.intellij.openapi.actionSystem.impl;

import javax.swing.JComponent;
import java.awt.Dimension;
import java.awt.Graphics;

public class IdeaActionButtonLook {
  public void paintBorder(Graphics g, JComponent component, int state) {
    paintBorder(g, component.getSize(), state);
  }

  public static void paintBorder(Graphics g, Dimension size, int state) {
  }
}
