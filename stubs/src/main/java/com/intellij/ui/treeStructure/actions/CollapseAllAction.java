// Stand-in for the host platform: CollapseAllAction, collapses every row of a tree below its root.
package com.intellij.ui.treeStructure.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import javax.swing.JTree;

public class CollapseAllAction extends AnAction {
  private final JTree myTree;

  public CollapseAllAction(JTree tree) {
    super("Collapse All");
    myTree = tree;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    for (int i = myTree.getRowCount() - 1; i >= (myTree.isRootVisible() ? 1 : 0); i--) myTree.collapseRow(i);
  }
}
