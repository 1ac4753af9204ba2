// Stand-in for the host platform: the graph drawing library's facade, fills the background with one color.
package com.intellij.openapi.graph.view;

import java.awt.Color;
import java.awt.Graphics2D;

public class DefaultBackgroundRenderer implements BackgroundRenderer {
  private Color myColor = Color.WHITE;

  public Color getColor() {
    return myColor;
  }

  public void setColor(Color color) {
    myColor = color;
  }

  @Override
  public void paint(Graphics2D g, int width, int height) {
    g.setColor(myColor);
    g.fillRect(0, 0, width, height);
  }
}
