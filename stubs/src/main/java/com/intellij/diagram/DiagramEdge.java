// Stand-in for the host platform: the diagram framework (an edge between two nodes).
package com.intellij.diagram;

public interface DiagramEdge<T> {
  DiagramNode<T> getSource();

  DiagramNode<T> getTarget();

  DiagramRelationshipInfo getRelationship();
}
