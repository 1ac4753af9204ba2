// Stand-in for the host platform: a list of check boxes, one per item; clicking a row ticks or clears it.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

public class CheckBoxList<T> extends JList<JCheckBox> {
  private final DefaultListModel<JCheckBox> myModel = new DefaultListModel<>();
  private final Map<JCheckBox, T> myItems = new HashMap<>();
  private CheckBoxListListener myListener;

  public CheckBoxList() {
    setModel(myModel);
    setCellRenderer((list, value, index, selected, focused) -> value);
    // Only mouse clicks toggle a row in this stub; the platform's check box list also toggles rows
    // with the space key.
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        int index = locationToIndex(e.getPoint());
        if (index >= 0) setItemSelected(index, !myModel.get(index).isSelected());
      }
    });
  }

  public void setCheckBoxListListener(CheckBoxListListener listener) {
    myListener = listener;
  }

  public void addItem(T item, String text, boolean selected) {
    JCheckBox checkBox = new JCheckBox(text, selected);
    myItems.put(checkBox, item);
    myModel.addElement(checkBox);
  }

  @Nullable
  public T getItemAt(int index) {
    return index >= 0 && index < myModel.size() ? myItems.get(myModel.get(index)) : null;
  }

  public int getItemsCount() {
    return myModel.size();
  }

  public boolean isItemSelected(int index) {
    return myModel.get(index).isSelected();
  }

  private void setItemSelected(int index, boolean value) {
    myModel.get(index).setSelected(value);
    repaint();
    if (myListener != null) myListener.checkBoxSelectionChanged(index, value);
  }
}
