// Stand-in for the host platform: ColoredTreeCellRenderer, a tree cell renderer made of coloured text fragments.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public abstract class ColoredTreeCellRenderer extends SimpleColoredComponent implements TreeCellRenderer {
  @Override
  public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    clear();
    customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
    return this;
  }

  public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus);
}
