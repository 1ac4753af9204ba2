// Stand-in for the host platform: the graph drawing library's facade, the view of a graph: a canvas that paints the graph at a zoom from a
// view point (the graph point shown at the canvas' top left corner), with an optional grid.
package com.intellij.openapi.graph.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class Graph2DView implements View {
  private final Graph2D myGraph;
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final JComponent myCanvas = new JComponent() {
    @Override
    protected void paintComponent(Graphics graphics) {
      Graphics2D g = (Graphics2D)graphics.create();
      try {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (myGridVisible) paintGrid(g);
        g.scale(myZoom, myZoom);
        g.translate(-myViewX, -myViewY);
        paintGraph(g);
      }
      finally {
        g.dispose();
      }
    }
  };
  private double myZoom = 1;
  private double myViewX;
  private double myViewY;
  private boolean myGridVisible;
  private boolean myGridMode;
  private double myGridResolution = 20;
  private Rectangle myWorldRect = new Rectangle();

  public Graph2DView(Graph2D graph) {
    myGraph = graph;
    myCanvas.setPreferredSize(new Dimension(400, 400));
    myComponent.add(myCanvas, BorderLayout.CENTER);
    graph.registerView(this);
  }

  @Override
  public Graph2D getGraph2D() {
    return myGraph;
  }

  public JComponent getJComponent() {
    return myComponent;
  }

  public JComponent getCanvasComponent() {
    return myCanvas;
  }

  public boolean isGridVisible() {
    return myGridVisible;
  }

  public void setGridVisible(boolean visible) {
    myGridVisible = visible;
  }

  /** Whether moved nodes snap to the grid. */
  public boolean getGridMode() {
    return myGridMode;
  }

  public void setGridMode(boolean snap) {
    myGridMode = snap;
  }

  public double getGridResolution() {
    return myGridResolution;
  }

  /** Where a node dropped at a point lands: on the nearest grid point in grid mode. */
  public Point2D snap(double x, double y) {
    if (!myGridMode) return new Point2D.Double(x, y);
    return new Point2D.Double(Math.round(x / myGridResolution) * myGridResolution, Math.round(y / myGridResolution) * myGridResolution);
  }

  @Override
  public void updateView() {
    myCanvas.repaint();
  }

  public double getZoom() {
    return myZoom;
  }

  public void setZoom(double zoom) {
    if (zoom <= 0) throw new IllegalArgumentException("zoom must be positive: " + zoom);
    myZoom = zoom;
  }

  public Point2D getViewPoint2D() {
    return new Point2D.Double(myViewX, myViewY);
  }

  public void setViewPoint2D(double x, double y) {
    myViewX = x;
    myViewY = y;
  }

  public void setWorldRect(int x, int y, int width, int height) {
    myWorldRect = new Rectangle(x, y, width, height);
  }

  public Rectangle getWorldRect() {
    return new Rectangle(myWorldRect);
  }

  /** Centers the given graph point in the canvas. */
  public void setCenter(double x, double y) {
    Dimension size = canvasSize();
    setViewPoint2D(x - size.width / (2 * myZoom), y - size.height / (2 * myZoom));
  }

  /** Zooms (never above 1) and scrolls so the whole graph shows with a margin of 20. */
  public void fitContent() {
    Rectangle box = myGraph.getBoundingBox();
    Dimension size = canvasSize();
    double zoom = Math.min(1, Math.min(size.width / (box.getWidth() + 40), size.height / (box.getHeight() + 40)));
    setZoom(zoom);
    setCenter(box.getCenterX(), box.getCenterY());
  }

  public void paintGraph(Graphics2D g) {
    myGraph.paint(g);
  }

  private Dimension canvasSize() {
    Dimension size = myCanvas.getSize();
    return size.width > 0 && size.height > 0 ? size : myCanvas.getPreferredSize();
  }

  private void paintGrid(Graphics2D g) {
    g.setColor(new Color(0xE0E0E0));
    double step = myGridResolution * myZoom;
    double startX = -((myViewX * myZoom) % step);
    double startY = -((myViewY * myZoom) % step);
    for (double x = startX; x < myCanvas.getWidth(); x += step) g.drawLine((int)x, 0, (int)x, myCanvas.getHeight());
    for (double y = startY; y < myCanvas.getHeight(); y += step) g.drawLine(0, (int)y, myCanvas.getWidth(), (int)y);
  }
}
