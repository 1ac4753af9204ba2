// Stand-in for the host platform: a list model over a list of items.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionListModel<T> extends AbstractListModel<T> {
  private final List<T> myItems;

  public CollectionListModel(@NotNull Collection<? extends T> items) {
    myItems = new ArrayList<>(items);
  }

  @SafeVarargs
  public CollectionListModel(T... items) {
    myItems = new ArrayList<>(Arrays.asList(items));
  }

  @Override
  public int getSize() {
    return myItems.size();
  }

  @Override
  public T getElementAt(int index) {
    return myItems.get(index);
  }

  public void add(T element) {
    int i = myItems.size();
    myItems.add(element);
    fireIntervalAdded(this, i, i);
  }

  public void add(int index, T element) {
    myItems.add(index, element);
    fireIntervalAdded(this, index, index);
  }

  public void add(@NotNull List<? extends T> elements) {
    if (elements.isEmpty()) return;
    int i = myItems.size();
    myItems.addAll(elements);
    fireIntervalAdded(this, i, myItems.size() - 1);
  }

  public void setElementAt(@NotNull T item, int index) {
    myItems.set(index, item);
    fireContentsChanged(this, index, index);
  }

  @NotNull
  public T remove(int index) {
    T item = myItems.remove(index);
    fireIntervalRemoved(this, index, index);
    return item;
  }

  public void remove(@NotNull T item) {
    int index = myItems.indexOf(item);
    if (index >= 0) remove(index);
  }

  public void removeRow(int index) {
    remove(index);
  }

  public void removeAll() {
    int size = myItems.size();
    if (size == 0) return;
    myItems.clear();
    fireIntervalRemoved(this, 0, size - 1);
  }

  public void replaceAll(@NotNull List<? extends T> elements) {
    removeAll();
    add(elements);
  }

  /**
   * Gives the backing list itself, so changes made through it fire no model events; the platform
   * returns an unmodifiable view.
   */
  @NotNull
  public List<T> getItems() {
    return myItems;
  }

  @NotNull
  public List<T> toList() {
    return new ArrayList<>(myItems);
  }

  public boolean contains(T item) {
    return myItems.contains(item);
  }

  public int getElementIndex(T item) {
    return myItems.indexOf(item);
  }

  public boolean isEmpty() {
    return myItems.isEmpty();
  }
}
