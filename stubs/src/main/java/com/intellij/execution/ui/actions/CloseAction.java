// Stand-in for the host platform: CloseAction (com.intellij.execution.ui.actions).
package com.intellij.execution.ui.actions;

public class CloseAction extends com.intellij.openapi.actionSystem.AnAction {
  private com.intellij.execution.ui.RunContentDescriptor myContentDescriptor;
  private com.intellij.openapi.project.Project myProject;

  public CloseAction() {
  }

  public CloseAction(com.intellij.execution.Executor executor, com.intellij.execution.ui.RunContentDescriptor contentDescriptor,
                     com.intellij.openapi.project.Project project) {
    myContentDescriptor = contentDescriptor;
    myProject = project;
  }

  /**
   * Does nothing here, while the platform's action closes the descriptor's run tab.
   */
  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e){}
}
