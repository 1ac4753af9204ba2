// Stand-in for the host platform: the graph drawing library's facade, an edge from a source to a target node.
package com.intellij.openapi.graph.base;

public class Edge {
  private final Node mySource;
  private final Node myTarget;

  public Edge(Node source, Node target) {
    mySource = source;
    myTarget = target;
  }

  public Node source() {
    return mySource;
  }

  public Node target() {
    return myTarget;
  }

  @Override
  public String toString() {
    return mySource + "->" + myTarget;
  }
}
