// Stand-in for the host platform: SortableTreeElement, a tree element with its own key for alphabetical sorting.
package com.intellij.ide.util.treeView.smartTree;

public interface SortableTreeElement extends TreeElement {
  String getAlphaSortKey();
}
