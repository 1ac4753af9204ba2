// Stand-in for the host platform: BackAction (com.intellij.ui.navigation).
package com.intellij.ui.navigation;

public class BackAction extends com.intellij.openapi.actionSystem.AnAction {
  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e){}
}
