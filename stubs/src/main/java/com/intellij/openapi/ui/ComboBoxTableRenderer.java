// Stand-in for the host platform: ComboBoxTableRenderer, a table cell shown as the text and icon of one of given values
// and edited by choosing another of them (plainly here: the editor keeps the value it is given or set to).
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class ComboBoxTableRenderer<T> extends JLabel implements TableCellRenderer, TableCellEditor {
  private final T[] myValues;
  private final List<CellEditorListener> myListeners = new ArrayList<>();
  private T myValue;

  public ComboBoxTableRenderer(T[] values) {
    myValues = values;
  }

  public T[] getValues() {
    return myValues;
  }

  protected String getTextFor(@NotNull T value) {
    return value.toString();
  }

  protected Icon getIconFor(@NotNull T value) {
    return null;
  }

  protected void customizeComponent(T value, JTable table, boolean isSelected) {
    setText(value == null ? "" : getTextFor(value));
    setIcon(value == null ? null : getIconFor(value));
  }

  @Override
  @SuppressWarnings("unchecked")
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    customizeComponent((T)value, table, isSelected);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    myValue = (T)value;
    customizeComponent(myValue, table, true);
    return this;
  }

  /** Chooses the value the editor gives back. */
  public void setValue(T value) {
    myValue = value;
  }

  @Override
  public Object getCellEditorValue() {
    return myValue;
  }

  @Override
  public boolean isCellEditable(EventObject event) {
    return true;
  }

  @Override
  public boolean shouldSelectCell(EventObject event) {
    return true;
  }

  @Override
  public boolean stopCellEditing() {
    for (CellEditorListener listener : new ArrayList<>(myListeners)) listener.editingStopped(new ChangeEvent(this));
    return true;
  }

  @Override
  public void cancelCellEditing() {
    for (CellEditorListener listener : new ArrayList<>(myListeners)) listener.editingCanceled(new ChangeEvent(this));
  }

  @Override
  public void addCellEditorListener(CellEditorListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeCellEditorListener(CellEditorListener listener) {
    myListeners.remove(listener);
  }
}
