// Stand-in for the host platform: the graph drawing library's facade, a cursor over nodes.
package com.intellij.openapi.graph.base;

public interface NodeCursor {
  boolean ok();

  Node node();

  void next();
}
