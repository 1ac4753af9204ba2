// Stand-in for the host platform: the graph drawing library's facade, a mode of interaction with a view; the library backs each mode with a peer.
package com.intellij.openapi.graph.view;

/**
 * Modes here handle no input, unlike the library's, which react to mouse events.
 */
public class ViewMode {
  public interface ViewModePeer {
  }
}
