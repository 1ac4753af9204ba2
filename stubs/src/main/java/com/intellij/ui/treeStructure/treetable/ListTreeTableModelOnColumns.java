// Stand-in for the host platform: ListTreeTableModelOnColumns, a tree model whose columns are ColumnInfos.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;
import javax.swing.tree.TreeNode;

public class ListTreeTableModelOnColumns extends javax.swing.tree.DefaultTreeModel {
  private ColumnInfo[] myColumns;

  public ListTreeTableModelOnColumns(TreeNode root, ColumnInfo[] columns) {
    super(root);
    myColumns = columns;
  }

  public ColumnInfo[] getColumns() { return myColumns; }

  public void setColumns(ColumnInfo[] columns) { myColumns = columns; }
}
