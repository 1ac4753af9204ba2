// Stand-in for the host platform: table editing helpers.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TableUtil {
  public static void scrollSelectionToVisible(@NotNull JTable table) {
    int row = table.getSelectedRow();
    if (row >= 0) table.scrollRectToVisible(table.getCellRect(row, 0, true));
  }

  /** Commits the edit in progress; when the value is refused the edit is cancelled. */
  public static void stopEditing(@NotNull JTable table) {
    TableCellEditor editor = table.getCellEditor();
    if (editor != null && !editor.stopCellEditing()) editor.cancelCellEditing();
  }

  /** Selects the rows (view indices) and nothing else. */
  public static void selectRows(@NotNull JTable table, @NotNull int[] viewRows) {
    javax.swing.ListSelectionModel selectionModel = table.getSelectionModel();
    selectionModel.clearSelection();
    for (int row : viewRows) {
      if (row >= 0 && row < table.getRowCount()) selectionModel.addSelectionInterval(row, row);
    }
  }

  public static void editCellAt(@NotNull JTable table, int row, int column) {
    if (table.editCellAt(row, column) && table.getEditorComponent() != null) {
      table.getEditorComponent().requestFocusInWindow();
    }
  }
}
