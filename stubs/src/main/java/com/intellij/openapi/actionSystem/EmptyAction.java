// Stand-in for the host platform: EmptyAction (com.intellij.openapi.actionSystem).
package com.intellij.openapi.actionSystem;

public class EmptyAction extends com.intellij.openapi.actionSystem.AnAction {
  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e){}
}
