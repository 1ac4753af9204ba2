// Stand-in for the host platform: the graph drawing library's facade, a point.
package com.intellij.openapi.graph.geom;

public class YPoint {
  private final double myX;
  private final double myY;

  public YPoint(double x, double y) {
    myX = x;
    myY = y;
  }

  public double getX() {
    return myX;
  }

  public double getY() {
    return myY;
  }
}
