/*
 * Keeps a Graph2D in step with a GraphDataModel through two insertion-ordered maps, one from node
 * objects to graph nodes and one from edge objects to graph edges. updateGraph reconciles the
 * graph with the model, while removeNode and removeEdge change the maps and the graph together.
 * Lookups from a graph element back to its object scan the maps. The constructor registers a data
 * provider on the view, so the view answers GRAPH_BUILDER_KEY with this builder from the moment it
 * exists.
 */
package com.intellij.openapi.graph.builder.impl;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a graph from a data model: one labelled node per node object, one edge per edge object
 * whose both ends are shown. The view answers {@link GraphBuilder#GRAPH_BUILDER_KEY} with this
 * builder.
 */
public class GraphBuilderImpl<N, E> implements GraphBuilder<N, E> {
  private final Project myProject;
  private final Graph2D myGraph;
  private final Graph2DView myView;
  private final GraphDataModel<N, E> myDataModel;
  /**
   * Insertion order means getNodeObjects lists objects in the order they were first added to the
   * graph.
   */
  private final Map<N, Node> myNodes = new LinkedHashMap<N, Node>();
  private final Map<E, Edge> myEdges = new LinkedHashMap<E, Edge>();

  public GraphBuilderImpl(@NotNull Project project, @NotNull Graph2D graph, @NotNull Graph2DView view, @NotNull GraphDataModel<N, E> dataModel) {
    myProject = project;
    myGraph = graph;
    myView = view;
    myDataModel = dataModel;
    // The provider answers only the builder key and returns null otherwise, leaving every other
    // key to other providers.
    GraphViewUtil.addDataProvider(view, dataId -> GRAPH_BUILDER_KEY.equals(dataId) ? this : null);
  }

  @NotNull
  public Graph2D getGraph() {
    return myGraph;
  }

  @NotNull
  public Graph2DView getView() {
    return myView;
  }

  @NotNull
  public GraphDataModel<N, E> getGraphDataModel() {
    return myDataModel;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /**
   * Steps run in this order: drop stale nodes, add new nodes, drop stale edges, add new edges.
   * Edges come last so both of their ends already exist; for SmallGraph that gives four nodes and
   * then three edges.
   */
  public void updateGraph() {
    final Collection<N> nodes = myDataModel.getNodes();
    // Keys are copied first because removeNode changes myNodes while this loop runs.
    for (N nodeObject : new ArrayList<N>(myNodes.keySet())) {
      if (!nodes.contains(nodeObject)) removeNode(nodeObject);
    }
    for (N nodeObject : nodes) {
      if (!myNodes.containsKey(nodeObject)) {
        final Node node = myGraph.createNode();
        // Each new node is labelled with the model's getNodeName for its object.
        myGraph.setLabelText(node, myDataModel.getNodeName(nodeObject));
        myNodes.put(nodeObject, node);
      }
    }
    final Collection<E> edges = myDataModel.getEdges();
    for (E edgeObject : new ArrayList<E>(myEdges.keySet())) {
      if (!edges.contains(edgeObject)) removeEdge(edgeObject);
    }
    for (E edgeObject : edges) {
      // An edge object that is already mapped keeps its existing graph edge.
      if (myEdges.containsKey(edgeObject)) continue;
      // The lookup gives null when the model names an end object that has no node in the graph.
      final Node source = myNodes.get(myDataModel.getSourceNode(edgeObject));
      final Node target = myNodes.get(myDataModel.getTargetNode(edgeObject));
      // an edge to a node that is not shown is left out
      if (source != null && target != null) {
        myEdges.put(edgeObject, myGraph.createEdge(source, target));
      }
    }
  }

  @NotNull
  public Collection<N> getNodeObjects() {
    // A copy is returned, so callers may remove objects while iterating over it.
    return new ArrayList<N>(myNodes.keySet());
  }

  @NotNull
  public Collection<E> getEdgeObjects() {
    return new ArrayList<E>(myEdges.keySet());
  }

  @Nullable
  public Node getNode(N nodeObject) {
    return myNodes.get(nodeObject);
  }

  @Nullable
  public Edge getEdge(E edgeObject) {
    return myEdges.get(edgeObject);
  }

  @Nullable
  public N getNodeObject(@NotNull Node node) {
    // The reverse lookup scans every entry, and a node this builder does not map gives null.
    return findKey(myNodes, node);
  }

  @Nullable
  public E getEdgeObject(@NotNull Edge edge) {
    return findKey(myEdges, edge);
  }

  public void removeNode(N nodeObject) {
    final Node node = myNodes.remove(nodeObject);
    // An unknown or already removed object leaves the maps and the graph untouched.
    if (node == null) return;
    // the graph drops the node's edges with it, so their objects go too
    final List<E> attached = new ArrayList<E>();
    // Matching edges are collected first and removed afterwards, because removeEdge changes
    // myEdges and doing that during the entrySet loop would throw ConcurrentModificationException.
    for (Map.Entry<E, Edge> entry : myEdges.entrySet()) {
      if (entry.getValue().source().equals(node) || entry.getValue().target().equals(node)) attached.add(entry.getKey());
    }
    for (E edgeObject : attached) {
      removeEdge(edgeObject);
    }
    // The node itself is removed only after its edges are gone.
    myGraph.removeNode(node);
  }

  public void removeEdge(E edgeObject) {
    final Edge edge = myEdges.remove(edgeObject);
    // The contains check covers an edge that has already left the graph; the call then only drops
    // the mapping.
    if (edge != null && myGraph.contains(edge)) myGraph.removeEdge(edge);
  }

  public void dispose() {
    // Only the maps are cleared here; the graph keeps its nodes and edges, and the view keeps the
    // provider.
    myNodes.clear();
    myEdges.clear();
  }

  @Nullable
  private static <K, V> K findKey(@NotNull Map<K, V> map, @NotNull V value) {
    for (Map.Entry<K, V> entry : map.entrySet()) {
      if (entry.getValue().equals(value)) return entry.getKey();
    }
    return null;
  }
}
