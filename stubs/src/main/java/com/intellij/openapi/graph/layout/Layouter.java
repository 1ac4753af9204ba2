// Stand-in for the host platform: the graph drawing library's facade, a layout algorithm.
package com.intellij.openapi.graph.layout;

import com.intellij.openapi.graph.view.Graph2D;

public interface Layouter {
  boolean canLayout(Graph2D graph);

  void doLayout(Graph2D graph);
}
