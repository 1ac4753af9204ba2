// Stand-in for the host platform: TreeColumnInfo, the column of a tree table that shows the tree itself.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

@SuppressWarnings("rawtypes")
public class TreeColumnInfo extends ColumnInfo {
  public TreeColumnInfo(String name) { super(name); }

  @Override public String valueOf(Object o) { return String.valueOf(o); }
}
