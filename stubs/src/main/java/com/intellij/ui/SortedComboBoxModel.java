// Stand-in for the host platform: a combo box model that keeps its items in the order of a comparator.
package com.intellij.ui;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SortedComboBoxModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {
  private final Comparator<? super T> myComparator;
  private final List<T> myItems = new ArrayList<>();
  private Object mySelected;

  public SortedComboBoxModel(Comparator<? super T> comparator) {
    myComparator = comparator;
  }

  /** Adds the item at its place in the order. */
  public void add(T item) {
    int index = 0;
    while (index < myItems.size() && myComparator.compare(myItems.get(index), item) <= 0) index++;
    myItems.add(index, item);
    fireIntervalAdded(this, index, index);
  }

  @Override
  public int getSize() {
    return myItems.size();
  }

  @Override
  public T getElementAt(int index) {
    return myItems.get(index);
  }

  @Override
  public void setSelectedItem(Object item) {
    mySelected = item;
    fireContentsChanged(this, -1, -1);
  }

  @Override
  public Object getSelectedItem() {
    return mySelected;
  }
}
