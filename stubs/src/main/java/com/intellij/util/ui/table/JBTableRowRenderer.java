// Stand-in for the host platform: JBTableRowRenderer, renders one whole row of a JBListTable.
package com.intellij.util.ui.table;

import javax.swing.JComponent;
import javax.swing.JTable;

public interface JBTableRowRenderer {
  JComponent getRowRendererComponent(JTable table, int row, boolean selected, boolean focused);
}
