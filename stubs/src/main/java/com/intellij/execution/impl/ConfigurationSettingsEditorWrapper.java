// Stand-in for the host platform: ConfigurationSettingsEditorWrapper, the open run configuration editor (none is open here).
package com.intellij.execution.impl;

import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.actionSystem.DataKey;
import org.jetbrains.annotations.Nullable;

public class ConfigurationSettingsEditorWrapper {
  public static final DataKey<ConfigurationSettingsEditorWrapper> CONFIGURATION_EDITOR_KEY = DataKey.create("ConfigurationSettingsEditor");

  @Nullable
  public <T> T selectExecutorAndGetEditor(ProgramRunner runner, Class<T> editorClass) {
    return null;
  }

  @Nullable
  public <T> T selectTabAndGetEditor(Class<T> editorClass) {
    return null;
  }
}
