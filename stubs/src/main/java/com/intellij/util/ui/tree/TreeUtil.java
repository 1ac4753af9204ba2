// Stand-in for the host platform: Swing tree helpers.
package com.intellij.util.ui.tree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public final class TreeUtil {
  private TreeUtil() {
  }

  public interface Traverse {
    boolean accept(Object node);
  }

  /** Visits the node and its descendants depth-first until the traverse returns false; false when stopped. */
  public static boolean traverse(@NotNull TreeNode node, @NotNull Traverse traverse) {
    if (!traverse.accept(node)) return false;
    Enumeration<? extends TreeNode> children = node.children();
    while (children.hasMoreElements()) {
      if (!traverse(children.nextElement(), traverse)) return false;
    }
    return true;
  }

  @NotNull
  public static TreePath getPathFromRoot(@NotNull TreeNode node) {
    List<Object> path = new ArrayList<>();
    for (TreeNode n = node; n != null; n = n.getParent()) path.add(0, n);
    return new TreePath(path.toArray());
  }

  public static void selectNode(@NotNull JTree tree, @NotNull TreeNode node) {
    TreePath path = getPathFromRoot(node);
    tree.expandPath(path.getParentPath());
    tree.setSelectionPath(path);
  }

  public static void expandAll(@NotNull JTree tree) {
    for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
  }

  @NotNull
  public static List<DefaultMutableTreeNode> childrenOf(@NotNull DefaultMutableTreeNode node) {
    List<DefaultMutableTreeNode> result = new ArrayList<>();
    for (int i = 0; i < node.getChildCount(); i++) result.add((DefaultMutableTreeNode)node.getChildAt(i));
    return result;
  }

  /** The last node of the path (from the end towards the root) that is an instance of the class, or null. */
  public static <T> T findObjectInPath(@org.jetbrains.annotations.Nullable TreePath path, @NotNull Class<T> clazz) {
    for (TreePath p = path; p != null; p = p.getParentPath()) {
      Object o = p.getLastPathComponent();
      if (clazz.isInstance(o)) return clazz.cast(o);
    }
    return null;
  }

  /** Collapses the tree, leaving the given number of levels below the root expanded. */
  public static void collapseAll(@NotNull JTree tree, int keepSelectionLevel) {
    for (int row = tree.getRowCount() - 1; row >= 0; row--) {
      TreePath path = tree.getPathForRow(row);
      if (path != null && path.getPathCount() > keepSelectionLevel + 1) tree.collapsePath(path);
    }
  }

  /** Installs the keyboard actions of the IDE's trees; the Swing defaults serve here. */
  public static void installActions(@NotNull JTree tree) {
  }

  public static void selectPath(@NotNull JTree tree, @org.jetbrains.annotations.Nullable TreePath path) {
    if (path == null) return;
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }
}
