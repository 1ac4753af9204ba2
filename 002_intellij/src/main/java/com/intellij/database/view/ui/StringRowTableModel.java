/*
 * Table model whose rows are string arrays under a fixed set of column headers. The mutable flag
 * controls both cell editing and row exchange. The model tries to keep at most one blank row at
 * the end: addNewRow does nothing while the last row is blank. Writing a non-blank value past the
 * end appends a row first. Blanking the only non-blank cell of a row other than the last removes
 * that row.
 */
package com.intellij.database.view.ui;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EditableModel;
import com.intellij.util.ui.ItemRemovable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

public class StringRowTableModel extends AbstractTableModel implements ItemRemovable, EditableModel {
  private final List<String[]> myRows = new ArrayList<String[]>();
  private final String[] myColumnHeaders;
  private final boolean myMutable;

  public StringRowTableModel(@NotNull String @NotNull [] columnHeaders, boolean mutable) {
    myColumnHeaders = columnHeaders;
    myMutable = mutable;
  }

  @Override
  public int getRowCount() {
    return myRows.size();
  }

  @Override
  public int getColumnCount() {
    return myColumnHeaders.length;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    return myRows.get(rowIndex)[columnIndex];
  }

  @Override
  public String getColumnName(int column) {
    return myColumnHeaders[column];
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    final String value = StringUtil.notNullize(String.valueOf(aValue));
    // Past the end, a blank value is ignored; otherwise a blank row is appended before the write
    // below.
    if (rowIndex >= myRows.size()) {
      if (value.trim().length() == 0) {
        return;
      }
      addNewRow(null);
    }
    else if (value.trim().length() == 0 &&
             getRowCount() != 0 &&
             rowIndex != getRowCount() - 1 &&
             isRowEmpty(rowIndex, columnIndex)) {
      // For example, with rows ["a",""], ["b",""] and ["",""], setting row 0 column 0 to " "
      // deletes row 0 instead of storing the blank.
      myRows.remove(rowIndex);
      fireTableDataChanged();
      return;
    }
    myRows.get(rowIndex)[columnIndex] = value;
    fireTableDataChanged();
  }

  private boolean isRowEmpty(int rowIndex, int exceptColumn) {
    boolean rowEmpty = true;
    for (int i = 0; i < getColumnCount(); i++) {
      // With exceptColumn -1 every cell is checked. Each cell must be non-null, because it is
      // trimmed.
      rowEmpty &= i == exceptColumn || myRows.get(rowIndex)[i].trim().length() == 0;
    }
    return rowEmpty;
  }

  public void setRows(@NotNull List<String[]> rows) {
    myRows.clear();
    myRows.addAll(rows);
    fireTableDataChanged();
  }

  public void addNewRow(String[] row) {
    // A blank last row is reused rather than adding another, so repeated addRow calls add at most
    // one blank row.
    if (getRowCount() > 0 &&
        isRowEmpty(getRowCount() - 1, -1)) {
      return;
    }
    // A null or short row is padded with "" up to the column count, so ["x"] with three columns
    // becomes ["x","",""]. A longer row is stored as given.
    if (row == null || row.length < getColumnCount()) {
      int start = row == null ? 0 : row.length;
      row = row == null ? new String[getColumnCount()] : Arrays.copyOf(row, getColumnCount());
      for (int i = start; i < getColumnCount(); i++) {
        row[i] = "";
      }
    }
    myRows.add(row);
    fireTableRowsInserted(myRows.size() - 1, myRows.size() - 1);
  }

  public void clear() {
    myRows.clear();
    fireTableDataChanged();
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return myMutable && column < getColumnCount() && row < getRowCount();
  }

  public void addRow() {
    addNewRow(null);
  }

  public void exchangeRows(int oldIndex, int newIndex) {
    Collections.swap(myRows, oldIndex, newIndex);
    fireTableDataChanged();
  }

  public boolean canExchangeRows(int oldIndex, int newIndex) {
    // Both indices are ignored; only the mutable flag decides.
    return myMutable;
  }

  public void removeRow(int idx) {
    // Indices at or past the end are ignored.
    if (idx >= myRows.size()) return;
    myRows.remove(idx);
    fireTableRowsDeleted(idx, idx);
  }

  @NotNull
  public List<String[]> getRows() {
    // The read-only view still reflects later changes to the rows.
    return Collections.unmodifiableList(myRows);
  }
}
