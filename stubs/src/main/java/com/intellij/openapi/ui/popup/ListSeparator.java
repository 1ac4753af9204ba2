// Stand-in for the host platform: ListSeparator, a titled separator line in a popup list.
package com.intellij.openapi.ui.popup;

import javax.swing.Icon;

public class ListSeparator {
  private final String myText;
  private final Icon myIcon;

  public ListSeparator() { this(""); }

  public ListSeparator(String name) { this(name, null); }

  public ListSeparator(String name, Icon icon) {
    myText = name;
    myIcon = icon;
  }

  public String getText() { return myText; }

  public Icon getIcon() { return myIcon; }
}
