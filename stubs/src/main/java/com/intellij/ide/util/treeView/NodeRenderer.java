// Stand-in for the host platform: NodeRenderer, the tree cell renderer for NodeDescriptor nodes.
package com.intellij.ide.util.treeView;

import com.intellij.ui.ColoredTreeCellRenderer;
import javax.swing.JTree;

public class NodeRenderer extends ColoredTreeCellRenderer {
  @Override
  public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    append(String.valueOf(value));
  }
}
