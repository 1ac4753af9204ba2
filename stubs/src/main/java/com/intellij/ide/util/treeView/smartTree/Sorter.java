// Stand-in for the host platform: orders nodes of a smart tree.
package com.intellij.ide.util.treeView.smartTree;

public interface Sorter {
  Sorter[] EMPTY_ARRAY = new Sorter[0];

}
