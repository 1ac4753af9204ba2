// Stand-in for the host platform: ListTableModel, a table model over a list of items whose columns are ColumnInfos.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the rows in a list of items and asks each column's ColumnInfo for a cell's value, whether
 * it can be edited, and how to store a new value, firing a table event after each change.
 */
public class ListTableModel<Item> extends javax.swing.table.AbstractTableModel implements EditableModel {
  private ColumnInfo[] myColumnInfos;
  private List<Item> myItems;

  public ListTableModel(ColumnInfo... columnInfos) {
    this(columnInfos, new ArrayList<>());
  }

  public ListTableModel(ColumnInfo[] columnInfos, List<Item> items) {
    myColumnInfos = columnInfos;
    myItems = items;
  }

  /**
   * This stub ignores the selected column, so no sort order is set up, unlike the platform class,
   * which sorts by that column.
   */
  public ListTableModel(ColumnInfo[] columnInfos, List<Item> items, int selectedColumn) {
    this(columnInfos, items);
  }

  public ColumnInfo[] getColumnInfos() { return myColumnInfos; }

  public void setColumnInfos(ColumnInfo[] columnInfos) {
    myColumnInfos = columnInfos;
    fireTableStructureChanged();
  }

  @Override public int getRowCount() { return myItems.size(); }
  @Override public int getColumnCount() { return myColumnInfos.length; }
  @Override public String getColumnName(int column) { return myColumnInfos[column].getName(); }
  @Override public Class<?> getColumnClass(int column) { return myColumnInfos[column].getColumnClass(); }

  @SuppressWarnings("unchecked")
  @Override public Object getValueAt(int row, int column) { return myColumnInfos[column].valueOf(myItems.get(row)); }

  @SuppressWarnings("unchecked")
  @Override public boolean isCellEditable(int row, int column) { return myColumnInfos[column].isCellEditable(myItems.get(row)); }

  @SuppressWarnings("unchecked")
  @Override public void setValueAt(Object value, int row, int column) {
    if (row < myItems.size()) {
      myColumnInfos[column].setValue(myItems.get(row), value);
      fireTableCellUpdated(row, column);
    }
  }

  public List<Item> getItems() { return Collections.unmodifiableList(myItems); }

  public void setItems(List<Item> items) {
    myItems = items;
    fireTableDataChanged();
  }

  public Item getItem(int row) { return myItems.get(row); }
  public Item getRowValue(int row) { return myItems.get(row); }
  public int indexOf(Item item) { return myItems.indexOf(item); }

  public void addRow(Item item) {
    myItems.add(item);
    fireTableRowsInserted(myItems.size() - 1, myItems.size() - 1);
  }

  public void insertRow(int index, Item item) {
    myItems.add(index, item);
    fireTableRowsInserted(index, index);
  }

  public void addRows(java.util.Collection<? extends Item> items) {
    myItems.addAll(items);
    fireTableDataChanged();
  }

  @Override public void addRow() { }

  @Override public void removeRow(int index) {
    myItems.remove(index);
    fireTableRowsDeleted(index, index);
  }

  @Override public void exchangeRows(int oldIndex, int newIndex) {
    Collections.swap(myItems, oldIndex, newIndex);
    fireTableRowsUpdated(Math.min(oldIndex, newIndex), Math.max(oldIndex, newIndex));
  }

  @Override public boolean canExchangeRows(int oldIndex, int newIndex) { return true; }

  @Override public String toString() { return "ListTableModel" + Arrays.toString(myColumnInfos); }
}
