// Stand-in for the host platform: ExpandAllAction (com.intellij.ui.treeStructure.actions).
package com.intellij.ui.treeStructure.actions;

public class ExpandAllAction extends com.intellij.openapi.actionSystem.AnAction {
  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e){}
}
