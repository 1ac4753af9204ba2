package com.intellij.javaee.ui;

import com.intellij.openapi.project.Project;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.xml.ui.CommittablePanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table of elements with buttons to add (doNew), edit (doEdit, also on a double click) and remove (doRemove) the
 * selected one; the rows are read again (refreshModelImpl) on reset and after a removal.
 */
public abstract class TableWithCRUDButtons implements CommittablePanel {
  protected final Project myProject;
  protected final JTable myTable = new JTable();
  private final boolean myEditable;
  private final boolean myRemovable;
  private JComponent myComponent;

  protected TableWithCRUDButtons(Project project, boolean editable, boolean removable) {
    myProject = project;
    myEditable = editable;
    myRemovable = removable;
    // Single selection, so edit and remove always act on one row.
    myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  protected abstract void doNew();

  protected abstract void doEdit();

  protected abstract boolean isRemoveOk();

  protected abstract void doRemove();

  protected abstract void refreshModelImpl();

  protected abstract String getHelpID();

  public JComponent getComponent() {
    // Built once; later calls return the same panel, so listeners are not added twice.
    if (myComponent == null) {
      myComponent = ToolbarDecorator.createDecorator(myTable)
        .setAddAction(button -> doNew())
        .setRemoveAction(button -> {
          // A false isRemoveOk cancels; otherwise the rows are read again after the removal.
          if (isRemoveOk()) {
            doRemove();
            refreshModel();
          }
        })
        .setRemoveActionUpdater(e -> myRemovable && getSelectedValue() != null)
        .createPanel();
      if (myEditable) {
        myTable.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            // Double click edits only when a row is selected.
            if (e.getClickCount() == 2 && getSelectedValue() != null) doEdit();
          }
        });
      }
    }
    return myComponent;
  }

  /** Reads the rows again, keeping the selected row where there still is one. */
  protected void refreshModel() {
    int selected = myTable.getSelectedRow();
    refreshModelImpl();
    // The selection returns to the same index if the table still has that many rows, and that row
    // may now hold another element. Row 3 of 4 selected, 3 rows left: nothing is selected.
    if (selected >= 0 && selected < myTable.getRowCount()) myTable.getSelectionModel().setSelectionInterval(selected, selected);
  }

  /** The value in the first column of the selected row, or null. */
  protected Object getSelectedValue() {
    int row = myTable.getSelectedRow();
    // A null in column 0 counts as no selection.
    return row < 0 ? null : myTable.getValueAt(row, 0);
  }

  public void commit() {
  }

  public void reset() {
    refreshModel();
  }
}
