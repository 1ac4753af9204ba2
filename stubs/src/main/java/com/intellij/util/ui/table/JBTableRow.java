// Stand-in for the host platform: JBTableRow, the values of a row edited in a JBListTable.
package com.intellij.util.ui.table;

public interface JBTableRow {
  Object getValueAt(int column);
}
