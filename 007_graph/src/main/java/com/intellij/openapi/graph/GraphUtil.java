/*
 * Helpers for graphs held by a GraphBuilder that measure the laid-out graph, size a popup to it,
 * read the current node selection, and trim the graph to the selection and its direct neighbours.
 * The trimming path calls getSelectedNodes to find what to keep and removes the rest through the
 * builder. It then re-lays the graph out via doLayout and fits the view to the result. Every
 * method is static and works only on the builder passed in.
 */
package com.intellij.openapi.graph;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.geom.YPoint;
import com.intellij.openapi.graph.layout.EdgeLayout;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.layout.NodeLayout;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.graph.settings.GraphSettingsProvider;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ui.JBUI;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GraphUtil {

  /**
   * Pads the measured graph by 40 horizontally and 60 vertically and caps each side at the screen
   * size minus 200, returning false if either side was capped. Example: a 1000 by 700 graph on a
   * 1280 by 800 screen gives 1040 by 760; the width fits under 1080, but the height exceeds 600,
   * so the popup becomes 1040 by 600 and the result is false.
   */
  public static boolean setBestPopupSizeForGraph(JBPopup popup, GraphBuilder<?, ?> graphBuilder) {
    final Dimension size = calcGraphSize(graphBuilder);
    final Dimension best = new Dimension(size.width + 40, size.height + 60);
    Dimension screenSize = popup.getContent().getToolkit().getScreenSize();
    boolean canFit = true;
    if (best.width > screenSize.width - 200) {
      canFit = false;
      best.width = screenSize.width - 200;
    }
    if (best.height > screenSize.height - 200) {
      canFit = false;
      best.height = screenSize.height - 200;
    }
    popup.setSize(best);
    return canFit;
  }

  /**
   * Measures the bounding box of all node rectangles and edge points, skipping objects with no
   * node, edge or layout. The bounds start at zero, so the box always reaches the origin: a single
   * node spanning x 100 to 300 and y 50 to 150 yields 300 by 150, not 200 by 100.
   */
  public static Dimension calcGraphSize(final GraphBuilder graphBuilder) {
    double x0 = 0;
    double y0 = 0;
    double x = 0;
    double y = 0;

    for (Object nodeObject : graphBuilder.getNodeObjects()) {
      final Node node = graphBuilder.getNode(nodeObject);
      if (node == null) continue;
      final NodeLayout layout = graphBuilder.getGraph().getNodeLayout(node);
      if (layout == null) continue;
      x0 = Math.min(x0, layout.getX());
      y0 = Math.min(y0, layout.getY());
      x = Math.max(x, layout.getX() + layout.getWidth());
      y = Math.max(y, layout.getY() + layout.getHeight());
    }

    for (Object edgeObject : graphBuilder.getEdgeObjects()) {
      final Edge edge = graphBuilder.getEdge(edgeObject);
      if (edge == null) continue;
      final EdgeLayout layout = graphBuilder.getGraph().getEdgeLayout(edge);
      if (layout == null) continue;

      for (int i = 0; i < layout.pointCount(); i++) {
        final YPoint p = layout.getPoint(i);
        x0 = Math.min(x0, p.getX());
        y0 = Math.min(y0, p.getY());
        x = Math.max(x, p.getX());
        y = Math.max(y, p.getY());
      }
    }

    int width = (int)(x - x0);
    int height = (int)(y - y0);
    // A zero side, which includes content on a single vertical or horizontal line or a sub-pixel
    // extent truncated by the int cast, becomes a scaled 400, so neither dimension is returned as
    // zero.
    if (width == 0) width = JBUI.scale(400);
    if (height == 0) height = JBUI.scale(400);
    // When no bound moved away from zero, for example with no nodes or edges, a scaled 400 square
    // is returned instead of the computed width and height.
    return (x0 == 0 && y0 == 0 && x == 0 && y == 0) ? JBUI.size(400) : new Dimension(width, height);
  }

  /**
   * Walks the graph's selected-node cursor and maps each node back to its builder object, dropping
   * nodes the builder has no object for; the list follows the cursor's order.
   */
  public static <NODE_TYPE> List<NODE_TYPE> getSelectedNodes(GraphBuilder<NODE_TYPE, ?> builder) {
    final List<NODE_TYPE> selectedNodes = new ArrayList<NODE_TYPE>();
    NodeCursor nc = builder.getGraph().selectedNodes();
    while (nc.ok()) {
      Node node = nc.node();
      NODE_TYPE nodeObject = builder.getNodeObject(node);
      if (nodeObject != null) {
        selectedNodes.add(nodeObject);
      }
      nc.next();
    }
    return selectedNodes;
  }

  /**
   * Keeps the selected nodes, the edges touching any of them, and those edges' other endpoints,
   * then lays out and fits the view. Example: with A selected and edges A to B and C to D, edge C
   * to D and nodes C and D are removed, while A, B and A to B stay. Returns without changes when
   * nothing is selected.
   */
  public static <N, E> void filterSelectedNodesDependencies(final GraphBuilder<N, E> builder, boolean updateGraph) {
    final List<N> selectedNodes = getSelectedNodes(builder);
    if (selectedNodes.size() == 0) return;

    // The selection is read before this update, and the surviving edges are then collected from
    // the builder's edge objects after it.
    if (updateGraph) builder.updateGraph();

    final Set<E> edgesToShow = new HashSet<E>();
    final GraphDataModel<N, E> dataModel = builder.getGraphDataModel();
    for (N selectedNode : selectedNodes) {
      for (E edge : builder.getEdgeObjects()) {
        if (selectedNode.equals(dataModel.getSourceNode(edge)) || selectedNode.equals(dataModel.getTargetNode(edge))) {
          edgesToShow.add(edge);
        }
      }
    }
    // Edge and node objects are copied into arrays first so that removing them through the builder
    // does not disturb the iteration.
    for (Object currentEdgeObject : ArrayUtil.toObjectArray(builder.getEdgeObjects())) {
      if (!edgesToShow.contains(currentEdgeObject)) builder.removeEdge((E)currentEdgeObject);
    }
    for (Object currentNodeObject : ArrayUtil.toObjectArray(builder.getNodeObjects())) {
      if (!selectedNodes.contains(currentNodeObject)) {
        boolean toDelete = true;
        for (E edgeObject : edgesToShow) {
          if (currentNodeObject.equals(dataModel.getSourceNode(edgeObject)) || currentNodeObject.equals(dataModel.getTargetNode(edgeObject))) {
            toDelete = false;
            break;
          }
        }
        if (toDelete) builder.removeNode((N)currentNodeObject);
      }
    }

    doLayout(builder);

    builder.getView().fitContent();
  }

  /**
   * Takes the layouter from the project's graph settings for this graph and runs it on the graph
   * through a buffered layouter obtained from GraphManager.
   */
  public static void doLayout(final GraphBuilder builder) {
    final Graph2D graph = builder.getGraph();
    final GraphSettings settings = GraphSettingsProvider.getInstance(builder.getProject()).getSettings(graph);
    Layouter layouter = settings.getCurrentLayouter();
    if (layouter == null || !layouter.canLayout(graph)) {
      // fall back to the group layouter when the current one can't handle this graph
      layouter = settings.getGroupLayouter();
    }
    GraphManager.getGraphManager().createBufferedLayouter(layouter).doLayout(graph);
  }
}
