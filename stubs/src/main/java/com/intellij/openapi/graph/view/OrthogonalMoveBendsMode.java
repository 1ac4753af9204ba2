// Stand-in for the host platform: the graph drawing library's facade, a view mode.
package com.intellij.openapi.graph.view;

public class OrthogonalMoveBendsMode extends ViewMode {
  public interface OrthogonalMoveBendsModePeer extends ViewModePeer {
  }
}
