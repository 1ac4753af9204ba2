// Stand-in for the host platform: the graph drawing library's facade, the bend points of a laid out edge.
package com.intellij.openapi.graph.layout;

import com.intellij.openapi.graph.geom.YPoint;

public interface EdgeLayout {
  int pointCount();

  YPoint getPoint(int index);
}
