// Stand-in for the host platform: ForwardAction (com.intellij.ui.navigation).
package com.intellij.ui.navigation;

public class ForwardAction extends com.intellij.openapi.actionSystem.AnAction {
  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e){}
}
