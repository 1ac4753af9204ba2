// Stand-in for the host platform: TreeTableView (com.intellij.ui.dualView).
package com.intellij.ui.dualView;

/**
 * The tree here is never painted: it only sets the row order, each cell shows its column's valueOf
 * for that row's node, and an expand or collapse refires all table data, whereas the platform
 * draws the tree itself in the tree column.
 */
public class TreeTableView extends javax.swing.JTable {
  private javax.swing.JTree myTree;

  public TreeTableView() {
  }

  /** Rows are the visible rows of a tree over the model; cells come from the model's ColumnInfos. */
  public TreeTableView(com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns model) {
    myTree = new com.intellij.ui.treeStructure.Tree(model);
    final com.intellij.util.ui.ColumnInfo[] columns = model.getColumns();
    final javax.swing.table.AbstractTableModel tableModel = new javax.swing.table.AbstractTableModel() {
      @Override public int getRowCount() { return myTree.getRowCount(); }
      @Override public int getColumnCount() { return columns.length; }
      @Override public String getColumnName(int column) { return columns[column].getName(); }
      @SuppressWarnings("unchecked")
      @Override public Object getValueAt(int row, int column) {
        javax.swing.tree.TreePath path = myTree.getPathForRow(row);
        return path == null ? null : columns[column].valueOf(path.getLastPathComponent());
      }
    };
    setModel(tableModel);
    myTree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
      @Override public void treeExpanded(javax.swing.event.TreeExpansionEvent event) { tableModel.fireTableDataChanged(); }
      @Override public void treeCollapsed(javax.swing.event.TreeExpansionEvent event) { tableModel.fireTableDataChanged(); }
    });
  }

  public javax.swing.JTree getTree() { return myTree; }

  public void setTreeCellRenderer(javax.swing.tree.TreeCellRenderer renderer) {
    if (myTree != null) myTree.setCellRenderer(renderer);
  }

  public void setRootVisible(boolean visible) {
    if (myTree != null) {
      myTree.setRootVisible(visible);
      ((javax.swing.table.AbstractTableModel)getModel()).fireTableDataChanged();
    }
  }
}
