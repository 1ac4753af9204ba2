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

  private final com.intellij.util.ui.StatusText myEmptyText = new com.intellij.util.ui.StatusText();

  /** The text shown while the list is empty. */
  public com.intellij.util.ui.StatusText getEmptyText() {
    return myEmptyText;
  }
}
