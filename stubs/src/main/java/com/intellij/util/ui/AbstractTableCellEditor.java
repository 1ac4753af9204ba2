// Stand-in for the host platform: AbstractTableCellEditor (com.intellij.util.ui).
package com.intellij.util.ui;

public abstract class AbstractTableCellEditor extends javax.swing.AbstractCellEditor implements javax.swing.table.TableCellEditor {
}
