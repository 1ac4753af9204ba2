/*
 * Adapts a console view to the deployment action context by delegating each call to the view, so
 * every answer reflects the view's state at that moment.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.run.execution.JavaeeConsoleView;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import java.util.Collections;
import java.util.List;

public class JavaeeDeploymentActionConsoleContext implements JavaeeDeploymentActionContext {
  private final JavaeeConsoleView myConsoleView;

  public JavaeeDeploymentActionConsoleContext(final JavaeeConsoleView consoleView) {
    myConsoleView = consoleView;
  }

  public J2EEServerInstance getServerInstance() {
    return myConsoleView.getServerInstance();
  }

  public List<DeploymentModel> getSelectedDeployments() {
    final DeploymentView deploymentView = myConsoleView.getDeploymentView();
    // A view without a deployment view reports no selection, as an empty list, rather than
    // returning null.
    return deploymentView == null ? Collections.<DeploymentModel>emptyList() : deploymentView.getSelectedModels();
  }
}
