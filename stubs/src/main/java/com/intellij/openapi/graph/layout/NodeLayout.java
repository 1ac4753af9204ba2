// Stand-in for the host platform: the graph drawing library's facade, the box of a laid out node.
package com.intellij.openapi.graph.layout;

public interface NodeLayout {
  double getX();

  double getY();

  double getWidth();

  double getHeight();
}
