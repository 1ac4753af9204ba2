// Stand-in for the host platform: the graph drawing library's facade, a view mode.
package com.intellij.openapi.graph.view;

public class AbstractSelectionBoxMode extends ViewMode {
  public interface AbstractSelectionBoxModePeer extends ViewModePeer {
  }
}
