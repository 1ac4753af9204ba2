package com.intellij.openapi.graph.builder;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a graph and its view in step with a {@link GraphDataModel}: every model node and edge
 * object has a graph node or edge, and the builder maps between the two.
 */
public interface GraphBuilder<N, E> extends Disposable {

  /**
   * Data id under which a diagram component answers with its builder.
   */
  @NonNls String GRAPH_BUILDER_KEY = "GRAPH_BUILDER_KEY";

  @NotNull
  Graph2D getGraph();

  @NotNull
  Graph2DView getView();

  @NotNull
  GraphDataModel<N, E> getGraphDataModel();

  @NotNull
  Project getProject();

  /**
   * Rebuilds the graph from the data model: nodes and edges for new model objects are added,
   * those whose objects left the model are removed.
   */
  void updateGraph();

  @NotNull
  Collection<N> getNodeObjects();

  @NotNull
  Collection<E> getEdgeObjects();

  @Nullable
  Node getNode(N nodeObject);

  @Nullable
  Edge getEdge(E edgeObject);

  /**
   * DeleteSelectionAction treats null as a node the builder does not map and removes it from the
   * graph directly.
   */
  @Nullable
  N getNodeObject(@NotNull Node node);

  /**
   * DeleteSelectionAction treats null as an edge the builder does not map and removes it from the
   * graph directly.
   */
  @Nullable
  E getEdgeObject(@NotNull Edge edge);

  /**
   * Removes the node, and the edges at it, from the graph; the model is not changed.
   */
  void removeNode(N nodeObject);

  void removeEdge(E edgeObject);
}
