// Stand-in for the host platform: what a JAM model tree shows.
package com.intellij.jam.view.tree;

public interface JamTreeParameters {
  boolean showMembers();

  /** Whether the node is shown; every node by default. */
  default boolean isNodeEnabled(com.intellij.ide.util.treeView.NodeDescriptor nodeDescriptor) {
    return true;
  }
}
