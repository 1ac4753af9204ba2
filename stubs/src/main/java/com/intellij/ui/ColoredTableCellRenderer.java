// Stand-in for the host platform: ColoredTableCellRenderer (com.intellij.ui).
package com.intellij.ui;

public abstract class ColoredTableCellRenderer extends com.intellij.ui.SimpleColoredComponent implements javax.swing.table.TableCellRenderer {
  @Override
  public final java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean selected, boolean hasFocus,
                                                                int row, int column) {
    // hasFocus is only passed on to customizeCellRenderer; unlike the platform renderer, this stub
    // paints no focus border.
    clear();
    setOpaque(true);
    setBackground(selected ? table.getSelectionBackground() : table.getBackground());
    setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    customizeCellRenderer(table, value, selected, hasFocus, row, column);
    return this;
  }

  protected abstract void customizeCellRenderer(javax.swing.JTable table, @org.jetbrains.annotations.Nullable Object value,
                                                boolean selected, boolean hasFocus, int row, int column);
}
