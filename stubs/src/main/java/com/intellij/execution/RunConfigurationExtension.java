// Stand-in for the host platform: RunConfigurationExtension, a plug-in's additions to Java run configurations
// (none are registered here).
package com.intellij.execution;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;

public abstract class RunConfigurationExtension {
  public static final ExtensionPointName<RunConfigurationExtension> EP_NAME = ExtensionPointName.create("com.intellij.runConfigurationExtension");

  public abstract <T extends RunConfigurationBase> void updateJavaParameters(T configuration, JavaParameters params, RunnerSettings runnerSettings)
    throws ExecutionException;

  public static RefactoringElementListener wrapRefactoringElementListener(PsiElement element, RunConfigurationBase configuration,
                                                                          RefactoringElementListener listener) {
    // The listener comes back unchanged, where the platform lets each registered extension wrap
    // it.
    return listener;
  }

  /**
   * Empty here, where the platform clears each registered extension's user data.
   */
  public static void cleanExtensionsUserData(RunConfigurationBase configuration) {
  }
}
