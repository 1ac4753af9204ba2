// Stand-in for the host platform: ActionPresentation, how a structure view action (filter, sorter, grouper) shows.
package com.intellij.ide.util.treeView.smartTree;

import javax.swing.Icon;

public interface ActionPresentation {
  String getText();

  String getDescription();

  Icon getIcon();
}
