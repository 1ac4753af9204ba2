// Stand-in for the host platform: TreeTableSpeedSearch, type-to-find in a tree table (nothing to type into here).
package com.intellij.ui;

import com.intellij.ui.dualView.TreeTableView;

public class TreeTableSpeedSearch {
  /**
   * Installs nothing, unlike the platform's speed search.
   */
  public TreeTableSpeedSearch(TreeTableView tree) {
  }
}
