// Stand-in for the host platform: graphics settings changed for painting, restored afterwards.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class GraphicsConfig {
  private final Graphics2D myG;
  private final Object myAntialiasing;

  public GraphicsConfig(@NotNull Graphics g) {
    myG = (Graphics2D)g;
    myAntialiasing = myG.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
  }

  public GraphicsConfig setAntialiasing(boolean on) {
    myG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    return this;
  }

  public Graphics2D getG() {
    return myG;
  }

  /**
   * Only the antialiasing hint is put back, and only if it was set; the platform's GraphicsConfig
   * restores all the hints it saved.
   */
  public void restore() {
    if (myAntialiasing != null) myG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, myAntialiasing);
  }
}
