// Stand-in for the host platform: the graph drawing library's facade, a width and height.
package com.intellij.openapi.graph.geom;

public class YDimension {
  private final double myWidth;
  private final double myHeight;

  public YDimension(double width, double height) {
    myWidth = width;
    myHeight = height;
  }

  public double getWidth() {
    return myWidth;
  }

  public double getHeight() {
    return myHeight;
  }
}
