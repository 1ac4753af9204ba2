// Stand-in for the host platform: the IDE's list component.
package com.intellij.ui.components;

import javax.swing.JList;

public class JBList<E> extends JList<E> {
  public JBList() {
  }

  @SafeVarargs
  public JBList(E... items) {
    super(items);
  }

  public JBList(@org.jetbrains.annotations.NotNull java.util.Collection<? extends E> items) {
    super(new java.util.Vector<>(items));
  }

  /** Renders each item by the component the function makes for it. */
  public void installCellRenderer(@org.jetbrains.annotations.NotNull com.intellij.util.NotNullFunction<? super E, ? extends javax.swing.JComponent> fun) {
    setCellRenderer((list, value, index, isSelected, cellHasFocus) -> {
      javax.swing.JComponent component = fun.fun(value);
      component.setOpaque(true);
      component.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      component.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
      return component;
    });
  }

  /**
   * Never painted here; the platform's list draws it while empty.
   */
  private final com.intellij.util.ui.StatusText myEmptyText = new com.intellij.util.ui.StatusText();

  public void setEmptyText(@org.jetbrains.annotations.NotNull String text) {
    myEmptyText.setText(text);
  }

  /** The text shown while the list is empty. */
  public com.intellij.util.ui.StatusText getEmptyText() {
    return myEmptyText;
  }
}
