// Stand-in for the host platform: the graph drawing library's facade, a plain layered layout: each node goes one layer below the deepest of
// its predecessors (edges closing a cycle are ignored), layers are rows, nodes of a row side by side.
package com.intellij.openapi.graph.layout;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LayeredLayouter implements Layouter {
  private final double myLayerDistance;
  private final double myNodeDistance;

  public LayeredLayouter(double layerDistance, double nodeDistance) {
    myLayerDistance = layerDistance;
    myNodeDistance = nodeDistance;
  }

  @Override
  public boolean canLayout(Graph2D graph) {
    return true;
  }

  @Override
  public void doLayout(Graph2D graph) {
    Map<Node, Integer> layers = new HashMap<>();
    for (Node node : graph.getNodeArray()) {
      layer(graph, node, layers, new HashSet<>());
    }
    List<List<Node>> rows = new ArrayList<>();
    for (Node node : graph.getNodeArray()) {
      int layer = layers.get(node);
      while (rows.size() <= layer) rows.add(new ArrayList<>());
      rows.get(layer).add(node);
    }
    double y = 0;
    for (List<Node> row : rows) {
      double x = 0;
      double height = 0;
      for (Node node : row) {
        NodeRealizer realizer = graph.getRealizer(node);
        realizer.setLocation(x, y);
        x += realizer.getWidth() + myNodeDistance;
        height = Math.max(height, realizer.getHeight());
      }
      y += height + myLayerDistance;
    }
  }

  private static int layer(Graph2D graph, Node node, Map<Node, Integer> layers, Set<Node> onPath) {
    Integer known = layers.get(node);
    if (known != null) return known;
    onPath.add(node);
    int result = 0;
    for (Edge edge : graph.getEdgeArray()) {
      if (edge.target().equals(node) && !onPath.contains(edge.source())) {
        result = Math.max(result, layer(graph, edge.source(), layers, onPath) + 1);
      }
    }
    onPath.remove(node);
    layers.put(node, result);
    return result;
  }
}
