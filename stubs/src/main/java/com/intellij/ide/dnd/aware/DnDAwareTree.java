// Stand-in for the host platform: DnDAwareTree (com.intellij.ide.dnd.aware).
package com.intellij.ide.dnd.aware;

import javax.swing.tree.TreeModel;

public class DnDAwareTree extends com.intellij.ui.treeStructure.Tree {
  public DnDAwareTree() {
  }

  public DnDAwareTree(TreeModel treeModel) {
    super(treeModel);
  }
}
