/*
 * Exercises GraphUtil and GraphViewUtil on the four-node SmallGraph: graph size, filtering around
 * a selection, stacked data providers, the world rectangle, navigation, renderer-sized nodes and
 * the basic toolbar. Each test builds its own SmallGraph in a fresh temporary folder, so
 * selections and removals never carry over from one test to the next.
 */
package com.intellij.openapi.graph;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.SmallGraph;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.ide.DataManager;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class GraphUtilTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void graphSizeSpansFromTheOriginAndEmptyGraphsGetTheDefault() {
    SmallGraph small = new SmallGraph(tmp.getRoot().getPath());
    Rectangle box = small.graph.getBoundingBox();
    // The size runs from the origin to the far corner of the bounding box, so a box at x 30 with
    // width 200 gives a width of 230, not 200.
    assertEquals(new Dimension(box.x + box.width, box.y + box.height), GraphUtil.calcGraphSize(small.builder));
    // Removing all four node objects through the builder also removes their edges, which leaves an
    // empty graph and makes calcGraphSize fall back to 400 by 400.
    for (String node : Arrays.asList("app", "ui", "core", "util")) small.builder.removeNode(node);
    assertEquals(new Dimension(400, 400), GraphUtil.calcGraphSize(small.builder));
  }

  @Test
  public void filteringKeepsTheSelectedNodesAndTheirNeighbours() {
    SmallGraph small = new SmallGraph(tmp.getRoot().getPath());
    small.graph.setSelected(small.builder.getNode("core"), true);
    // getSelectedNodes answers with model objects, here the string "core", rather than graph
    // nodes.
    assertEquals(Arrays.asList("core"), GraphUtil.getSelectedNodes(small.builder));
    GraphUtil.filterSelectedNodesDependencies(small.builder, false);
    // util has no edge to core and goes; app -> ui is not at core and goes too
    assertEquals(new HashSet<String>(Arrays.asList("app", "ui", "core")), new HashSet<String>(small.builder.getNodeObjects()));
    // Only the edges that touch core remain, and app->ui goes although both of its ends stay.
    assertEquals(new HashSet<String>(Arrays.asList("app->core", "ui->core")), new HashSet<String>(small.builder.getEdgeObjects()));
  }

  @Test
  public void filteringWithNothingSelectedLeavesTheGraph() {
    SmallGraph small = new SmallGraph(tmp.getRoot().getPath());
    // With no selection the call changes nothing: the model's 4 nodes and 3 edges are all still
    // there.
    GraphUtil.filterSelectedNodesDependencies(small.builder, true);
    assertEquals(4, small.graph.nodeCount());
    assertEquals(3, small.graph.edgeCount());
  }

  @Test
  public void dataProvidersStackAndTheFirstAnswersTheGraph() {
    SmallGraph small = new SmallGraph(tmp.getRoot().getPath());
    Graph2DView view = small.builder.getView();
    // The added provider answers only "extra" and returns null for every other key.
    GraphViewUtil.addDataProvider(view, new DataProvider() {
      public Object getData(String dataId) {
        return "extra".equals(dataId) ? "value" : null;
      }
    });
    DataProvider provider = DataManager.getDataProvider(view.getJComponent());
    // The graph and builder keys are still answered after the extra provider is added; the builder
    // key comes from the provider GraphBuilderImpl registered in its constructor.
    assertSame(small.graph, provider.getData(GraphViewUtil.GRAPH_KEY));
    assertSame(small.builder, provider.getData(GraphBuilder.GRAPH_BUILDER_KEY));
    assertEquals("value", GraphViewUtil.getData(view, "extra"));
    // A key that no stacked provider knows comes back as null.
    assertNull(GraphViewUtil.getData(view, "unknown"));
  }

  @Test
  public void worldRectIsTheBoundingBoxWithAMarginOf20() {
    SmallGraph small = new SmallGraph(tmp.getRoot().getPath());
    Graph2D graph = small.graph;
    Node only = small.builder.getNode("util");
    // util has no edges, so removing every other node leaves one node and no edges behind.
    for (Node n : graph.getNodeArray()) if (n != only) graph.removeNode(n);
    graph.setLocation(only, 100, 50);
    graph.setSize(only, 300, 200);
    GraphViewUtil.updateWorldRect(small.builder.getView());
    // The box (100, 50, 300, 200) grows by 20 on each side: x 100 - 20 = 80, y 50 - 20 = 30, width
    // 300 + 40 = 340, height 200 + 40 = 240.
    assertEquals(new Rectangle(80, 30, 340, 240), small.builder.getView().getWorldRect());
  }

  @Test
  public void navigateToSelectsOnlyThatNode() {
    SmallGraph small = new SmallGraph(tmp.getRoot().getPath());
    small.graph.setSelected(small.builder.getNode("app"), true);
    // app was selected beforehand, and navigating to ui leaves ui as the only selected node.
    GraphViewUtil.navigateTo("ui", small.builder);
    assertEquals(Arrays.asList(small.builder.getNode("ui")), GraphViewUtil.getSelectedNodes(small.graph));
    // An object that is not in the model leaves the selection as it was, so ui stays the one
    // selected node.
    GraphViewUtil.navigateTo("not in the model", small.builder);
    assertEquals(1, GraphViewUtil.getSelectedNodes(small.graph).size());
  }

  @Test
  public void renderedNodesTakeTheirRenderersSize() {
    SmallGraph small = new SmallGraph(tmp.getRoot().getPath());
    final JLabel label = new JLabel("a rendered node");
    label.setPreferredSize(new Dimension(123, 45));
    // The renderer ignores its arguments and always returns the same label, whose preferred size
    // is 123 by 45.
    NodeRealizer realizer = GraphViewUtil.createNodeRealizer("test", (view, r, value, selected) -> label);
    Node node = small.graph.createNode(realizer);
    // The realizer's width and height are taken from the rendered component's preferred size.
    GraphViewUtil.setRenderedNodeSizes(small.graph, small.builder.getView(), node);
    assertEquals(123, realizer.getWidth(), 0);
    assertEquals(45, realizer.getHeight(), 0);
  }

  @Test
  public void toolbarLeadsWithTheBuildersOwnActions() {
    SmallGraph small = new SmallGraph(tmp.getRoot().getPath());
    DefaultActionGroup toolbar = GraphViewUtil.getBasicToolbar(small.builder);
    AnAction[] children = toolbar.getChildren(null);
    // The toolbar has two children, and the second is a group whose first entry is the grid
    // toggle.
    assertEquals(2, children.length);
    assertTrue(((DefaultActionGroup)children[1]).getChildren(null)[0] instanceof com.intellij.openapi.graph.builder.actions.ShowHideGridAction);
    assertNotNull(GraphViewUtil.createCommonToolbarPane(small.builder));
  }
}
