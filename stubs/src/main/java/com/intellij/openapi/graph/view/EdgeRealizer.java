// Stand-in for the host platform: the graph drawing library's facade, how an edge is drawn: a line from the source's center to the target's
// center; its points are those two centers.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.geom.YPoint;
import com.intellij.openapi.graph.layout.EdgeLayout;

import java.awt.Color;
import java.awt.Graphics2D;

public class EdgeRealizer implements EdgeLayout {
  private final Graph2D myGraph;
  private final Edge myEdge;
  private boolean mySelected;

  EdgeRealizer(Graph2D graph, Edge edge) {
    myGraph = graph;
    myEdge = edge;
  }

  public Edge getEdge() {
    return myEdge;
  }

  public boolean isSelected() {
    return mySelected;
  }

  public void setSelected(boolean selected) {
    mySelected = selected;
  }

  @Override
  public int pointCount() {
    return 2;
  }

  @Override
  public YPoint getPoint(int index) {
    NodeRealizer end = myGraph.getRealizer(index == 0 ? myEdge.source() : myEdge.target());
    return new YPoint(end.getCenterX(), end.getCenterY());
  }

  public void paint(Graphics2D g) {
    YPoint from = getPoint(0);
    YPoint to = getPoint(1);
    g.setColor(mySelected ? Color.BLUE : Color.GRAY);
    g.drawLine((int)from.getX(), (int)from.getY(), (int)to.getX(), (int)to.getY());
  }
}
