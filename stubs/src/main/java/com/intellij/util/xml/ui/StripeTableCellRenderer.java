// Stand-in for the host platform: StripeTableCellRenderer, draws a table's cells with another renderer, every other
// unselected row on a slightly darker background.
package com.intellij.util.xml.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StripeTableCellRenderer implements TableCellRenderer {
  private final TableCellRenderer myRenderer;

  public StripeTableCellRenderer(TableCellRenderer renderer) {
    myRenderer = renderer;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component component = myRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (!isSelected) component.setBackground(row % 2 == 1 ? table.getBackground().darker() : table.getBackground());
    return component;
  }
}
