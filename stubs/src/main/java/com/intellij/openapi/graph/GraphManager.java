// Stand-in for the host platform: the graph drawing library's facade, the factory of graphs, views, realizers and layouters.
package com.intellij.openapi.graph;

import com.intellij.openapi.graph.geom.YDimension;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.view.DefaultBackgroundRenderer;
import com.intellij.openapi.graph.view.GenericNodeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeCellRenderer;
import com.intellij.openapi.graph.view.NodeCellRendererPainter;
import com.intellij.openapi.graph.view.Overview;

public class GraphManager {
  private static final GraphManager INSTANCE = new GraphManager();

  public static GraphManager getGraphManager() {
    return INSTANCE;
  }

  public Graph2D createGraph2D() {
    return new Graph2D();
  }

  /** A view over a new, empty graph. */
  public Graph2DView createGraph2DView() {
    return new Graph2DView(createGraph2D());
  }

  public Graph2DView createGraph2DView(Graph2D graph) {
    return new Graph2DView(graph);
  }

  public Overview createOverview(Graph2DView view) {
    return new Overview(view);
  }

  public GenericNodeRealizer createGenericNodeRealizer() {
    return new GenericNodeRealizer();
  }

  public NodeCellRendererPainter createNodeCellRendererPainter(NodeCellRenderer renderer, byte mode) {
    return new NodeCellRendererPainter(renderer, mode);
  }

  public YDimension createYDimension(double width, double height) {
    return new YDimension(width, height);
  }

  /** Runs the layouter and applies its result to the graph in one step. */
  public Layouter createBufferedLayouter(Layouter layouter) {
    return new Layouter() {
      public boolean canLayout(Graph2D graph) {
        return layouter.canLayout(graph);
      }

      public void doLayout(Graph2D graph) {
        // Lays out the graph itself, with no copy; the library's buffered layouter works on a copy
        // and writes back the result.
        layouter.doLayout(graph);
      }
    };
  }

  public DefaultBackgroundRenderer createDefaultBackgroundRenderer(Overview overview) {
    return new DefaultBackgroundRenderer();
  }
}
