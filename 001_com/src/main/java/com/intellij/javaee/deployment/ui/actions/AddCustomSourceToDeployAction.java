/*
 * Action that wraps a custom deployment handler: it takes its text and icon from the handler, is
 * enabled only while the handler reports it is available, and runs the handler when triggered.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.customDeployment.CustomDeploymentActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class AddCustomSourceToDeployAction extends AnAction {
  private final CustomDeploymentActionHandler myHandler;

  public AddCustomSourceToDeployAction(final CustomDeploymentActionHandler handler) {
    super(handler.getName(), null, handler.getIcon());
    myHandler = handler;
  }


  public void actionPerformed(AnActionEvent e) {
    myHandler.run();
  }

  public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(myHandler.isAvailable());
  }
}
