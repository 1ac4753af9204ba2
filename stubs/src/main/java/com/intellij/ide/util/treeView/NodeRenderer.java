// Stand-in for the host platform: NodeRenderer, the tree cell renderer for NodeDescriptor nodes.
package com.intellij.ide.util.treeView;

import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.ui.ColoredTreeCellRenderer;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class NodeRenderer extends ColoredTreeCellRenderer {
  @Override
  public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    Object node = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)value).getUserObject() : value;
    ItemPresentation presentation = getPresentation(node);
    if (presentation == null) {
      append(String.valueOf(value));
      return;
    }
    setIcon(presentation.getIcon(expanded));
    String text = presentation.getPresentableText();
    append(text == null ? String.valueOf(value) : text);
  }

  /** The presentation of a node: its own when it is a navigation item, otherwise none. */
  @Nullable
  protected ItemPresentation getPresentation(Object node) {
    return node instanceof NavigationItem ? ((NavigationItem)node).getPresentation() : null;
  }
}
