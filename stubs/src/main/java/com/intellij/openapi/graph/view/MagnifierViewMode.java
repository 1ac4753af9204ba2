// Stand-in for the host platform: the graph drawing library's facade, a view mode.
package com.intellij.openapi.graph.view;

public class MagnifierViewMode extends ViewMode {
  public interface MagnifierViewModePeer extends ViewModePeer {
  }
}
