// Stand-in for the host platform: groups nodes of a smart tree.
package com.intellij.ide.util.treeView.smartTree;

public interface Grouper extends TreeAction {
  Grouper[] EMPTY_ARRAY = new Grouper[0];

  /** The groups the children of the parent node fall into; none by default. */
  default java.util.Collection<Group> group(com.intellij.ide.util.treeView.AbstractTreeNode parent,
                                            java.util.Collection<TreeElement> children) {
    return java.util.Collections.emptyList();
  }

  @Override
  default String getName() {
    return getClass().getName();
  }

}
