// Stand-in for the host platform: JBTableRowEditor, the panel that edits one whole row of a JBListTable.
package com.intellij.util.ui.table;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

public abstract class JBTableRowEditor extends JPanel {
  public abstract void prepareEditor(JTable table, int row);

  public abstract JBTableRow getValue();

  public abstract JComponent getPreferredFocusedComponent();

  public abstract JComponent[] getFocusableComponents();
}
