// Stand-in for the host platform: the graph drawing library's facade, a view mode.
package com.intellij.openapi.graph.view;

public class InteractiveViewMode extends ViewMode {
  public interface InteractiveViewModePeer extends ViewModePeer {
  }
}
