// Stand-in for the host platform: Searchable (com.intellij.ui.tree), a tree model that finds the path of a node.
package com.intellij.ui.tree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

import javax.swing.tree.TreePath;

public interface Searchable {
  @NotNull
  Promise<TreePath> getTreePath(Object object);
}
