package com.intellij.javaee.run.execution;

import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;
import org.jetbrains.annotations.Nullable;

/**
 * The console of a Java EE run: its server instance and its deployment view.
 */
public interface JavaeeConsoleView extends ExecutionConsole {
  /**
   * The key under which this console is found in a data context, for example by actions.
   */
  DataKey<JavaeeConsoleView> KEY = DataKey.create("JAVAEE_CONSOLE_VIEW");

  J2EEServerInstance getServerInstance();

  /**
   * Null when the console shows no deployments.
   */
  @Nullable
  DeploymentView getDeploymentView();
}
