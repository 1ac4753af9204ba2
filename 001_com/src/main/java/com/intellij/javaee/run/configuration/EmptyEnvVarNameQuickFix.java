/*
 * When run, finds the run configuration editor through the focused component, switches it to the
 * given runner's settings, and opens the given environment variable's name for editing.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.impl.ConfigurationSettingsEditorWrapper;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.ide.DataManager;
import com.intellij.javaee.run.configuration.view.RunnerSpecificLocalPanel;
import com.intellij.openapi.actionSystem.DataContext;

public class EmptyEnvVarNameQuickFix implements Runnable{
  private final ProgramRunner myRunner;
  private final EnvironmentVariable myEnvironmentVariable;

  public EmptyEnvVarNameQuickFix(ProgramRunner runner, EnvironmentVariable environmentVariable) {
    myRunner = runner;
    myEnvironmentVariable = environmentVariable;
  }

  @Override
  public void run() {
    // Reads the focused component's data context synchronously through getResult; if there is no
    // context or no configuration editor in it, the action does nothing.
    DataContext dataContext = DataManager.getInstance().getDataContextFromFocus().getResult();
    if (dataContext == null) {
      return;
    }
    ConfigurationSettingsEditorWrapper editorWrapper = ConfigurationSettingsEditorWrapper.CONFIGURATION_EDITOR_KEY.getData(dataContext);
    if (editorWrapper == null) {
      return;
    }
    // When no RunnerSpecificLocalPanel is returned for this runner, nothing is edited.
    RunnerSpecificLocalPanel runnerPanel = editorWrapper.selectExecutorAndGetEditor(myRunner, RunnerSpecificLocalPanel.class);
    if (runnerPanel != null) {
      runnerPanel.editEnvironmentVariableName(myEnvironmentVariable);
    }
  }
}
