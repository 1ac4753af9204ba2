// Stand-in for the host platform: BooleanTableCellRenderer, a check box showing a table cell's boolean.
package com.intellij.ui;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setSelected(Boolean.TRUE.equals(value));
    return this;
  }
}
