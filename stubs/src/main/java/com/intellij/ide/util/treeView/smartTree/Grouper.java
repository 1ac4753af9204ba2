// Stand-in for the host platform: groups nodes of a smart tree.
package com.intellij.ide.util.treeView.smartTree;

public interface Grouper {
  Grouper[] EMPTY_ARRAY = new Grouper[0];

}
