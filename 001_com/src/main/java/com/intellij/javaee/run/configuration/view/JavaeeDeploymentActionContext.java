/*
 * Lets deployment actions find the server instance and the deployments the user has selected,
 * looked up by data key.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface JavaeeDeploymentActionContext {
  /**
   * The key under which registerConsoleView publishes a fresh console-backed context.
   */
  DataKey<JavaeeDeploymentActionContext> KEY = DataKey.create("JAVAEE_DEPLOYMENT_ACTION_CONTEXT");

  /**
   * May return null when there is no server instance.
   */
  @Nullable J2EEServerInstance getServerInstance();

  List<DeploymentModel> getSelectedDeployments();
}
