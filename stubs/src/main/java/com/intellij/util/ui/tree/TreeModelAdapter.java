// Stand-in for the host platform: TreeModelAdapter (com.intellij.util.ui.tree).
package com.intellij.util.ui.tree;

/**
 * Ignores every tree model event unless overridden.
 */
public class TreeModelAdapter implements javax.swing.event.TreeModelListener {
  public void treeNodesChanged(javax.swing.event.TreeModelEvent e){}
  public void treeNodesInserted(javax.swing.event.TreeModelEvent e){}
  public void treeNodesRemoved(javax.swing.event.TreeModelEvent e){}
  public void treeStructureChanged(javax.swing.event.TreeModelEvent e){}
}
