// Stand-in for the host platform: hides some nodes of a smart tree.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter extends TreeAction {
  Filter[] EMPTY_ARRAY = new Filter[0];

  /** True when the node stays shown while the filter is on; all nodes by default. */
  default boolean isVisible(TreeElement treeNode) {
    return true;
  }

  /** True when turning the filter on shows what it matches (instead of hiding it). */
  default boolean isReverted() {
    return false;
  }

  default String getName() {
    return getClass().getName();
  }
}
