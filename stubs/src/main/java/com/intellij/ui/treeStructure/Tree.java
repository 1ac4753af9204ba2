// Stand-in for the host platform: Tree, the IDE's JTree.
package com.intellij.ui.treeStructure;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class Tree extends JTree {
  /** An empty tree (no sample data). */
  public Tree() { this((TreeModel)null); }

  public Tree(TreeModel model) { super(model); }

  public Tree(TreeNode root) { super(root); }
}
