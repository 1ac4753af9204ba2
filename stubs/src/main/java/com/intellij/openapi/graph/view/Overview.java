// Stand-in for the host platform: the graph drawing library's facade, a small view showing the whole graph of a main view, scaled to fit.
package com.intellij.openapi.graph.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Only paints the scaled graph, unlike the library's overview, which also marks and scrolls the
 * main view's visible area.
 */
public class Overview {
  private final Graph2DView myView;
  private BackgroundRenderer myBackgroundRenderer = new DefaultBackgroundRenderer();
  private final JComponent myComponent = new JComponent() {
    @Override
    protected void paintComponent(Graphics graphics) {
      Graphics2D g = (Graphics2D)graphics.create();
      try {
        myBackgroundRenderer.paint(g, getWidth(), getHeight());
        Rectangle box = myView.getGraph2D().getBoundingBox();
        double scale = Math.min(getWidth() / (box.getWidth() + 10), getHeight() / (box.getHeight() + 10));
        if (scale > 0) {
          g.scale(scale, scale);
          g.translate(-box.x + 5, -box.y + 5);
          myView.paintGraph(g);
        }
      }
      finally {
        g.dispose();
      }
    }
  };

  public Overview(Graph2DView view) {
    myView = view;
    myComponent.setPreferredSize(new Dimension(200, 150));
  }

  public BackgroundRenderer getBackgroundRenderer() {
    return myBackgroundRenderer;
  }

  public void setBackgroundRenderer(BackgroundRenderer renderer) {
    myBackgroundRenderer = renderer;
  }

  public JComponent getJComponent() {
    return myComponent;
  }
}
