// Stand-in for the host platform: a list cell renderer made of colored text fragments and an icon.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public abstract class ColoredListCellRenderer<T> extends SimpleColoredComponent implements ListCellRenderer<T> {
  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    // Unlike the platform's, sets no selection colours.
    clear();
    customizeCellRenderer(list, value, index, selected, hasFocus);
    return this;
  }

  protected abstract void customizeCellRenderer(@NotNull JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);
}
