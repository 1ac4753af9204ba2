package com.intellij.openapi.graph.builder;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The objects a diagram shows: node objects, and edge objects that each join a source and a
 * target node object.
 */
public abstract class GraphDataModel<N, E> {

  @NotNull
  public abstract Collection<N> getNodes();

  @NotNull
  public abstract Collection<E> getEdges();

  @Nullable
  public abstract N getSourceNode(E edge);

  @Nullable
  public abstract N getTargetNode(E edge);

  /**
   * The text shown on a node; the object's string form unless a model says otherwise.
   */
  @NotNull
  public String getNodeName(N node) {
    // String.valueOf gives "null" for a null node instead of throwing, so the result is never
    // null.
    return String.valueOf(node);
  }
}
