// Stand-in for the host platform: hides some nodes of a smart tree.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter {
  Filter[] EMPTY_ARRAY = new Filter[0];
}
