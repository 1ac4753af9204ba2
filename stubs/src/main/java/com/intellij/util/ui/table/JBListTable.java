// Stand-in for the host platform: JBListTable, shows each row of a table as one rendered (and editable) cell.
package com.intellij.util.ui.table;

import com.intellij.openapi.Disposable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JTable;

public abstract class JBListTable {
  protected final JTable myInternalTable;
  protected MouseEvent myMouseEvent;

  public JBListTable(JTable internalTable, Disposable parent) {
    myInternalTable = internalTable;
    myInternalTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) { myMouseEvent = e; }
    });
  }

  /** The table shown: the internal table itself when it is a JBTable. */
  public com.intellij.ui.table.JBTable getTable() {
    if (myMainTable == null) {
      myMainTable = myInternalTable instanceof com.intellij.ui.table.JBTable ? (com.intellij.ui.table.JBTable)myInternalTable
                                                                           : new com.intellij.ui.table.JBTable(myInternalTable.getModel());
    }
    return myMainTable;
  }

  private com.intellij.ui.table.JBTable myMainTable;

  protected abstract JBTableRowRenderer getRowRenderer(int row);

  protected abstract JBTableRowEditor getRowEditor(int row);
}
