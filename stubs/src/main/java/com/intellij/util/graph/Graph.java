// Stand-in for the host platform: a directed graph seen through its nodes and edge iterators.
package com.intellij.util.graph;

import java.util.Collection;
import java.util.Iterator;

public interface Graph<Node> {
  Collection<Node> getNodes();

  Iterator<Node> getIn(Node n);

  Iterator<Node> getOut(Node n);
}
