// Stand-in for the host platform: the graph drawing library's facade, the text label of a node.
package com.intellij.openapi.graph.view;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class NodeLabel {
  static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
  private static final FontMetrics METRICS;

  static {
    Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    METRICS = g.getFontMetrics(FONT);
    g.dispose();
  }

  private String myText = "";

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text == null ? "" : text;
  }

  /** The widest of the label's lines (a node's name, then its items). */
  public double getWidth() {
    return java.util.Arrays.stream(myText.split("\n")).mapToInt(METRICS::stringWidth).max().orElse(0) + 8;
  }

  public double getHeight() {
    return METRICS.getHeight() * myText.split("\n").length + 4;
  }
}
