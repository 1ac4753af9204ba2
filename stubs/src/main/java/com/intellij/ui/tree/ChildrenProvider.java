// Stand-in for the host platform: ChildrenProvider (com.intellij.ui.tree), a tree model that lists the children of a node at once.
package com.intellij.ui.tree;

import java.util.List;

public interface ChildrenProvider<T> {
  List<? extends T> getChildren(Object parent);
}
