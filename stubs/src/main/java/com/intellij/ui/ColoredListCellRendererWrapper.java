// Stand-in for the host platform: a list cell renderer customized through colored fragments.
package com.intellij.ui;

import javax.swing.JList;

public abstract class ColoredListCellRendererWrapper<T> extends ColoredListCellRenderer<T> {
  @Override
  protected final void customizeCellRenderer(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    doCustomize(list, value, index, selected, hasFocus);
  }

  protected abstract void doCustomize(JList list, T value, int index, boolean selected, boolean hasFocus);
}
