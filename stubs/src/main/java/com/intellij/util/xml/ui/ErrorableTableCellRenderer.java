// Stand-in for the host platform: ErrorableTableCellRenderer, draws a cell of a DOM table (error marks are not drawn here).
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;

public class ErrorableTableCellRenderer<T extends DomElement> implements TableCellRenderer {
  private final TableCellRenderer myRenderer;

  public ErrorableTableCellRenderer(DomElement cellValueElement, TableCellRenderer renderer, T rowDomElement) {
    myRenderer = renderer;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    return myRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
}
