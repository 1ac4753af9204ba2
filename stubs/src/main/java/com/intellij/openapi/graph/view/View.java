// Stand-in for the host platform: the graph drawing library's facade, a view that shows a graph.
package com.intellij.openapi.graph.view;

public interface View {
  Graph2D getGraph2D();

  void updateView();
}
