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

  /** Which nodes getSelectedNodes takes. */
  public interface NodeFilter<T> {
    boolean accept(T node);
  }

  /** The selected nodes of the class that the filter (if any) accepts. */
  @SuppressWarnings("unchecked")
  public <T> T[] getSelectedNodes(Class<T> nodeType, NodeFilter<? super T> filter) {
    java.util.List<T> result = new java.util.ArrayList<>();
    javax.swing.tree.TreePath[] paths = getSelectionPaths();
    if (paths != null) {
      for (javax.swing.tree.TreePath path : paths) {
        Object node = path.getLastPathComponent();
        if (nodeType.isInstance(node) && (filter == null || filter.accept(nodeType.cast(node)))) result.add(nodeType.cast(node));
      }
    }
    return result.toArray((T[])java.lang.reflect.Array.newInstance(nodeType, 0));
  }

  private final com.intellij.util.ui.StatusText myEmptyText = new com.intellij.util.ui.StatusText();

  /** The text shown while the tree has no rows. */
  public com.intellij.util.ui.StatusText getEmptyText() {
    return myEmptyText;
  }

  /** Whether file colours are painted behind the rows (none are here). */
  public boolean isFileColorsEnabled() {
    return false;
  }

  /** The file colour of the node, or null. */
  @org.jetbrains.annotations.Nullable
  public java.awt.Color getFileColorFor(Object object) {
    return null;
  }

  @org.jetbrains.annotations.Nullable
  public java.awt.Color getFileColorForPath(@org.jetbrains.annotations.NotNull javax.swing.tree.TreePath path) {
    return getFileColorFor(path.getLastPathComponent());
  }
}
