// Stand-in for the host platform: a table cell editor choosing the value from a combo box of the items the subclass gives.
package com.intellij.util.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import java.awt.Component;
import java.util.List;

public abstract class ComboBoxCellEditor extends DefaultCellEditor {
  public ComboBoxCellEditor() {
    super(new JComboBox<String>());
    setClickCountToStart(2);
  }

  /** The items offered when editing starts. */
  protected abstract List<String> getComboBoxItems();

  @Override
  @SuppressWarnings("unchecked")
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    JComboBox<String> comboBox = (JComboBox<String>)getComponent();
    comboBox.removeAllItems();
    for (String item : getComboBoxItems()) comboBox.addItem(item);
    comboBox.setSelectedItem(value);
    return comboBox;
  }
}
