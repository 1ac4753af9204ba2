// Stand-in for the host platform: CloseAction (com.intellij.execution.ui.actions).
package com.intellij.execution.ui.actions;

public class CloseAction extends com.intellij.openapi.actionSystem.AnAction {
  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e){}
}
