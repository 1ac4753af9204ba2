package com.intellij.javaee.deployment;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;

import javax.swing.JComponent;

/**
 * A deployment view with its component and actions.
 */
public interface DeploymentViewEx extends DeploymentView, Disposable {
  JComponent getComponent();

  /**
   * Creates the actions offered together with the view's component.
   */
  ActionGroup createActionGroup();
}
