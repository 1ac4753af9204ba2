// Stand-in for the host platform: ExpandAllAction, expands every row of a tree.
package com.intellij.ui.treeStructure.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import javax.swing.JTree;

public class ExpandAllAction extends AnAction {
  private final JTree myTree;

  public ExpandAllAction(JTree tree) {
    super("Expand All");
    myTree = tree;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    for (int i = 0; i < myTree.getRowCount(); i++) myTree.expandRow(i);
  }
}
