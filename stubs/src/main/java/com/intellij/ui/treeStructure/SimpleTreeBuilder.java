// Stand-in for the host platform: SimpleTreeBuilder, fills a Swing tree from a tree structure's nodes and keeps
// track of the selected ones.
package com.intellij.ui.treeStructure;

import com.intellij.jam.view.tree.JamTreeStructure;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SimpleTreeBuilder extends com.intellij.ide.util.treeView.AbstractTreeBuilder {
  private final JTree myTree;
  private final DefaultTreeModel myModel;
  private final JamTreeStructure myStructure;

  public SimpleTreeBuilder(JTree tree, DefaultTreeModel model, JamTreeStructure structure) {
    myTree = tree;
    myModel = model;
    myStructure = structure;
    updateFromRoot();
  }

  public JTree getTree() {
    return myTree;
  }

  public JamTreeStructure getTreeStructure() {
    return myStructure;
  }

  /** Rebuilds the whole tree from the structure's root. */
  public void updateFromRoot() {
    SimpleNode root = myStructure.getRootElement();
    myModel.setRoot(build(root));
  }

  /**
   * Builds the whole subtree at once, where the platform builder loads children as nodes expand.
   */
  private static DefaultMutableTreeNode build(SimpleNode node) {
    node.update();
    DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
    if (!node.isAlwaysLeaf()) {
      for (SimpleNode child : node.getChildren()) treeNode.add(build(child));
    }
    return treeNode;
  }

  public Set<Object> getSelectedElements() {
    Set<Object> result = new LinkedHashSet<>();
    TreePath[] paths = myTree.getSelectionPaths();
    if (paths != null) {
      for (TreePath path : paths) result.add(((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject());
    }
    return result;
  }

  /**
   * Selects the node whose path of elements from the root matches the given one; an element not in the tree yet (made
   * since the tree was built) has the tree updated from the structure first.
   */
  public boolean select(Object[] elementPath) {
    if (!selectBuilt(elementPath)) {
      updateFromRoot();
      selectBuilt(elementPath);
    }
    return myModel.getRoot() != null;
  }

  private boolean selectBuilt(Object[] elementPath) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)myModel.getRoot();
    if (node == null) return false;
    TreePath path = new TreePath(node);
    int start = elementPath.length > 0 && elementPath[0] == ((SimpleNode)node.getUserObject()).getElement() ? 1 : 0;
    for (int i = start; i < elementPath.length; i++) {
      DefaultMutableTreeNode next = null;
      for (int c = 0; c < node.getChildCount() && next == null; c++) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(c);
        if (java.util.Objects.equals(((SimpleNode)child.getUserObject()).getElement(), elementPath[i])) next = child;
      }
      if (next == null) {
        myTree.setSelectionPath(path);
        return false;
      }
      node = next;
      path = path.pathByAddingChild(node);
    }
    myTree.setSelectionPath(path);
    return true;
  }
}
