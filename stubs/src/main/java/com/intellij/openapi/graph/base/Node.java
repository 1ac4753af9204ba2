// Stand-in for the host platform: the graph drawing library's facade, a node of a graph (identity is the node).
package com.intellij.openapi.graph.base;

public class Node {
  private static int ourCount;
  private final int myId = ++ourCount;

  @Override
  public String toString() {
    return "n" + myId;
  }
}
