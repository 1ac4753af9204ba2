// Stand-in for the host platform: ColoredTableCellRenderer (com.intellij.ui).
package com.intellij.ui;

public abstract class ColoredTableCellRenderer extends com.intellij.ui.SimpleColoredComponent implements javax.swing.table.TableCellRenderer {
}
