// Stand-in for the host platform: ListCellRendererWrapper (com.intellij.ui), a list renderer set up by customize() through
// setText/setIcon/... on a default label renderer.
package com.intellij.ui;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import java.awt.Color;
import java.awt.Component;

public abstract class ListCellRendererWrapper<T> implements javax.swing.ListCellRenderer<T> {
  private final DefaultListCellRenderer myDefaultRenderer = new DefaultListCellRenderer();
  private String myText;
  private Icon myIcon;
  private String myToolTipText;
  private Color myForeground;
  private Color myBackground;

  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
    myText = null;
    myIcon = null;
    myToolTipText = null;
    myForeground = null;
    myBackground = null;
    customize(list, value, index, isSelected, cellHasFocus);
    Component component = myDefaultRenderer.getListCellRendererComponent(list, myText == null ? String.valueOf(value) : myText, index,
                                                                         isSelected, cellHasFocus);
    myDefaultRenderer.setIcon(myIcon);
    myDefaultRenderer.setToolTipText(myToolTipText);
    if (myForeground != null) myDefaultRenderer.setForeground(myForeground);
    if (myBackground != null) myDefaultRenderer.setBackground(myBackground);
    return component;
  }

  public final void setText(String text) {
    myText = text;
  }

  public final void setIcon(Icon icon) {
    myIcon = icon;
  }

  public final void setToolTipText(String toolTipText) {
    myToolTipText = toolTipText;
  }

  public final void setForeground(Color foreground) {
    myForeground = foreground;
  }

  public final void setBackground(Color background) {
    myBackground = background;
  }
}
