// Stand-in for the host platform: a small icon button on a popup's title bar.
package com.intellij.openapi.ui.popup;

import javax.swing.Icon;

public class IconButton {
  private final String myTooltip;
  private final Icon myRegular;
  private final Icon myHovered;

  public IconButton(String tooltip, Icon regular, Icon hovered) {
    myTooltip = tooltip;
    myRegular = regular;
    myHovered = hovered;
  }

  public String getTooltip() {
    return myTooltip;
  }

  public Icon getRegular() {
    return myRegular;
  }

  public Icon getHovered() {
    return myHovered;
  }
}
