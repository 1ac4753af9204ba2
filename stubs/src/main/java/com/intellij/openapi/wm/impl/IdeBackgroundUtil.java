// Stand-in for the host platform: IdeBackgroundUtil (com.intellij.openapi.wm.impl), paints background images (none here).
package com.intellij.openapi.wm.impl;

import javax.swing.JComponent;
import java.awt.Graphics;

public class IdeBackgroundUtil {
  private IdeBackgroundUtil() {
  }

  /** The graphics to paint the component with under an editor background image; there is none here. */
  public static Graphics withEditorBackground(Graphics g, JComponent component) {
    return g;
  }
}
