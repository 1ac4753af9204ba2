// Stand-in for the host platform: the graph drawing library's facade, a graph with a realizer for each node and edge, and the views that
// show it.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.geom.YDimension;
import com.intellij.openapi.graph.layout.EdgeLayout;
import com.intellij.openapi.graph.layout.NodeLayout;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Graph2D {
  private final Map<Node, NodeRealizer> myNodes = new LinkedHashMap<>();
  private final Map<Edge, EdgeRealizer> myEdges = new LinkedHashMap<>();
  private final List<View> myViews = new ArrayList<>();
  private View myCurrentView;

  public Node createNode() {
    return createNode(new NodeRealizer());
  }

  public Node createNode(NodeRealizer realizer) {
    Node node = new Node();
    realizer.setNode(node);
    myNodes.put(node, realizer);
    return node;
  }

  public Edge createEdge(Node source, Node target) {
    if (!contains(source) || !contains(target)) throw new IllegalArgumentException("node not in graph");
    Edge edge = new Edge(source, target);
    myEdges.put(edge, new EdgeRealizer(this, edge));
    return edge;
  }

  public void removeNode(Node node) {
    if (myNodes.remove(node) == null) throw new IllegalArgumentException("node not in graph: " + node);
    myEdges.keySet().removeIf(e -> e.source().equals(node) || e.target().equals(node));
  }

  public void removeEdge(Edge edge) {
    if (myEdges.remove(edge) == null) throw new IllegalArgumentException("edge not in graph: " + edge);
  }

  public boolean contains(Node node) {
    return myNodes.containsKey(node);
  }

  public boolean contains(Edge edge) {
    return myEdges.containsKey(edge);
  }

  public int nodeCount() {
    return myNodes.size();
  }

  public int edgeCount() {
    return myEdges.size();
  }

  public Node[] getNodeArray() {
    return myNodes.keySet().toArray(new Node[0]);
  }

  public Edge[] getEdgeArray() {
    return myEdges.keySet().toArray(new Edge[0]);
  }

  public NodeRealizer getRealizer(Node node) {
    return myNodes.get(node);
  }

  public EdgeRealizer getRealizer(Edge edge) {
    return myEdges.get(edge);
  }

  public NodeLayout getNodeLayout(Node node) {
    return myNodes.get(node);
  }

  public EdgeLayout getEdgeLayout(Edge edge) {
    return myEdges.get(edge);
  }

  public void setLabelText(Node node, String text) {
    NodeRealizer realizer = getRealizer(node);
    realizer.setLabelText(text);
    realizer.setSize(Math.max(realizer.getWidth(), realizer.getLabel().getWidth()), Math.max(realizer.getHeight(), realizer.getLabel().getHeight()));
  }

  public void setSize(Node node, YDimension size) {
    setSize(node, size.getWidth(), size.getHeight());
  }

  public void setSize(Node node, double width, double height) {
    getRealizer(node).setSize(width, height);
  }

  public void setLocation(Node node, double x, double y) {
    getRealizer(node).setLocation(x, y);
  }

  public double getCenterX(Node node) {
    return getRealizer(node).getCenterX();
  }

  public double getCenterY(Node node) {
    return getRealizer(node).getCenterY();
  }

  public void setSelected(Node node, boolean selected) {
    getRealizer(node).setSelected(selected);
  }

  public void setSelected(Edge edge, boolean selected) {
    getRealizer(edge).setSelected(selected);
  }

  public NodeCursor selectedNodes() {
    List<Node> selected = new ArrayList<>();
    for (Map.Entry<Node, NodeRealizer> e : myNodes.entrySet()) {
      if (e.getValue().isSelected()) selected.add(e.getKey());
    }
    Iterator<Node> it = selected.iterator();
    return new NodeCursor() {
      private Node myCurrent = it.hasNext() ? it.next() : null;

      public boolean ok() {
        return myCurrent != null;
      }

      public Node node() {
        return myCurrent;
      }

      public void next() {
        myCurrent = it.hasNext() ? it.next() : null;
      }
    };
  }

  /** The box around all nodes; an empty graph gives an empty box at the origin. */
  public Rectangle getBoundingBox() {
    Rectangle box = null;
    for (NodeRealizer r : myNodes.values()) {
      Rectangle nodeBox = new Rectangle((int)Math.floor(r.getX()), (int)Math.floor(r.getY()), (int)Math.ceil(r.getWidth()), (int)Math.ceil(r.getHeight()));
      box = box == null ? nodeBox : box.union(nodeBox);
    }
    return box == null ? new Rectangle() : box;
  }

  public void registerView(View view) {
    myViews.add(view);
    if (myCurrentView == null) myCurrentView = view;
  }

  public View getCurrentView() {
    return myCurrentView;
  }

  public void setCurrentView(View view) {
    myCurrentView = view;
  }

  public void updateViews() {
    for (View view : myViews) {
      view.updateView();
    }
  }

  /** Paints edges, then nodes, in graph coordinates. */
  public void paint(Graphics2D g) {
    for (EdgeRealizer r : myEdges.values()) r.paint(g);
    for (NodeRealizer r : myNodes.values()) r.paint(g);
  }
}
