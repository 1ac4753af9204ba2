// Stand-in for the host platform: DomColumnInfo, an editable table column over DOM elements, drawn by its renderer.
package com.intellij.util.xml.ui;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public abstract class DomColumnInfo<T, Aspect> extends ColumnInfo<T, Aspect> {
  private final TableCellRenderer myRenderer;

  public DomColumnInfo(String name) {
    this(name, new DefaultTableCellRenderer());
  }

  public DomColumnInfo(String name, TableCellRenderer renderer) {
    super(name);
    myRenderer = renderer;
  }

  @Override
  public boolean isCellEditable(T item) {
    return true;
  }

  @Override
  public TableCellRenderer getRenderer(T item) {
    return getCustomizedRenderer(item, myRenderer);
  }

  public TableCellRenderer getCustomizedRenderer(T item, TableCellRenderer renderer) {
    return renderer;
  }
}
