// Stand-in for the host platform: AbstractTreeBuilder, keeps a tree in step with its structure.
package com.intellij.ide.util.treeView;

public abstract class AbstractTreeBuilder {
  /** Rebuilds the tree from its root. */
  public abstract void updateFromRoot();
}
