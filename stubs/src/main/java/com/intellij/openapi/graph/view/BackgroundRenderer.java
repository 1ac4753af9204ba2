// Stand-in for the host platform: the graph drawing library's facade, paints the background of a view.
package com.intellij.openapi.graph.view;

import java.awt.Graphics2D;

public interface BackgroundRenderer {
  void paint(Graphics2D g, int width, int height);
}
