// Stand-in for the host platform: JavaRunConfigurationExtensionManager, hands a run configuration to the registered
// RunConfigurationExtensions (none are registered here, so it adds nothing).
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.options.SettingsEditorGroup;
import org.jdom.Element;

public class JavaRunConfigurationExtensionManager {
  private static final JavaRunConfigurationExtensionManager INSTANCE = new JavaRunConfigurationExtensionManager();

  public static JavaRunConfigurationExtensionManager getInstance() {
    return INSTANCE;
  }

  public <T extends RunConfigurationBase> void appendEditors(T configuration, SettingsEditorGroup<T> group) {
  }

  public void readExternal(RunConfigurationBase configuration, Element element) {
  }

  public void writeExternal(RunConfigurationBase configuration, Element element) {
  }

  public void attachExtensionsToProcess(RunConfigurationBase configuration, ProcessHandler handler, RunnerSettings runnerSettings) {
  }
}
