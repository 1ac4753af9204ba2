// Stand-in for the host platform: a tree item that carries a sort weight (smaller first).
package com.intellij.ide.util.treeView;

public interface WeighedItem {
  int getWeight();
}
