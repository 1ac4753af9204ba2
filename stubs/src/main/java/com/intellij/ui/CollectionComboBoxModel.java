// Stand-in for the host platform: CollectionComboBoxModel, a combo box model over a list.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionComboBoxModel<T> extends javax.swing.DefaultComboBoxModel<T> {
  public CollectionComboBoxModel() { }

  public CollectionComboBoxModel(Collection<? extends T> items) {
    this(items, items.isEmpty() ? null : items.iterator().next());
  }

  public CollectionComboBoxModel(Collection<? extends T> items, T selection) {
    for (T item : items) addElement(item);
    setSelectedItem(selection);
  }

  public T getSelected() {
    @SuppressWarnings("unchecked") T t = (T)getSelectedItem();
    return t;
  }

  public List<T> getItems() {
    List<T> result = new ArrayList<>();
    for (int i = 0; i < getSize(); i++) result.add(getElementAt(i));
    return result;
  }

  public void replaceAll(Collection<? extends T> items) {
    removeAllElements();
    for (T item : items) addElement(item);
  }
}
