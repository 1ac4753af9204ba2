// Stand-in for the host platform: TableView, a table over a ListTableModel whose columns come from ColumnInfos.
package com.intellij.ui.table;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TableView<Item> extends JBTable {
  public TableView() {
    this(new ListTableModel<Item>());
  }

  public TableView(ListTableModel<Item> model) {
    super(model);
  }

  @SuppressWarnings("unchecked")
  public ListTableModel<Item> getListTableModel() { return (ListTableModel<Item>)getModel(); }

  public ListTableModel<Item> getTableViewModel() { return getListTableModel(); }

  public void setModelAndUpdateColumns(ListTableModel<Item> model) {
    setModel(model);
    createDefaultColumnsFromModel();
  }

  public List<Item> getSelectedObjects() {
    List<Item> result = new ArrayList<>();
    for (int row : getSelectedRows()) result.add(getListTableModel().getItem(convertRowIndexToModel(row)));
    return result;
  }

  public Item getSelectedObject() {
    int row = getSelectedRow();
    return row < 0 ? null : getListTableModel().getItem(convertRowIndexToModel(row));
  }

  /**
   * The flag is ignored in this stub, while the platform's TableView uses it to choose whether
   * text in the table is painted antialiased.
   */
  public void setEnableAntialiasing(boolean enable) { }

  /** The table's component: the table itself. */
  public javax.swing.JTable getComponent() { return this; }

  @Override
  @SuppressWarnings("unchecked")
  public TableCellRenderer getCellRenderer(int row, int column) {
    ColumnInfo info = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)];
    TableCellRenderer renderer = info.getRenderer(getListTableModel().getItem(convertRowIndexToModel(row)));
    return renderer != null ? renderer : super.getCellRenderer(row, column);
  }

  @Override
  @SuppressWarnings("unchecked")
  public TableCellEditor getCellEditor(int row, int column) {
    ColumnInfo info = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)];
    TableCellEditor editor = info.getEditor(getListTableModel().getItem(convertRowIndexToModel(row)));
    return editor != null ? editor : super.getCellEditor(row, column);
  }
}
