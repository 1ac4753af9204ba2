// Stand-in for the host platform: the graph drawing library's facade, a realizer for a group node that can be closed to a single box.
package com.intellij.openapi.graph.view.hierarchy;

import com.intellij.openapi.graph.view.NodeRealizer;

public class GroupNodeRealizer extends NodeRealizer {
  private boolean myGroupClosed;

  public boolean isGroupClosed() {
    return myGroupClosed;
  }

  public void setGroupClosed(boolean closed) {
    myGroupClosed = closed;
  }
}
