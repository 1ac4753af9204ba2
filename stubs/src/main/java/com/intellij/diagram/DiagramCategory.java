// Stand-in for the host platform: the diagram framework (a category of node items, e.g. columns).
package com.intellij.diagram;

import javax.swing.Icon;

public class DiagramCategory {
  public static final DiagramCategory[] EMPTY_ARRAY = new DiagramCategory[0];

  private final String myName;

  /**
   * The icon and enabledByDefault are dropped here.
   */
  public DiagramCategory(String name, Icon icon, boolean enabledByDefault) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
