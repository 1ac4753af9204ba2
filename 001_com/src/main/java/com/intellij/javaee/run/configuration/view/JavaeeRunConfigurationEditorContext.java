/*
 * Holds a run configuration's composite settings editor and tells listeners about deployment
 * setting changes. getSnapshot builds a new configuration from the factory's template and applies
 * every editor in the group to it in turn. fireDeploymentSettingsChanged passes that snapshot to
 * each registered listener. Because of this, listeners see the editors' current, unsaved values
 * rather than the stored configuration.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaeeRunConfigurationEditorContext {
  public interface JavaeeDeploymentSettingsEditorListener {
    void onDeploymentSettingsChanged(final CommonModel strategy);
  }

  /**
   * A copy-on-write list, so listeners can be added while an event is being delivered without
   * breaking the loop.
   */
  private final List<JavaeeDeploymentSettingsEditorListener> myDeploymentSettingsListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  private final SettingsEditorGroup<CommonStrategy> myCompositeEditor;
  private final ConfigurationFactory myConfigurationFactory;
  private final Project myProject;

  public JavaeeRunConfigurationEditorContext(final SettingsEditorGroup<CommonStrategy> compositeEditor, final ConfigurationFactory factory, Project project) {
    myCompositeEditor = compositeEditor;
    myConfigurationFactory = factory;
    myProject = project;
  }

  public void addDeploymentSettingsListener(@NotNull final JavaeeDeploymentSettingsEditorListener listener) {
    myDeploymentSettingsListeners.add(listener);
  }

  /**
   * The template must be a CommonStrategy, or the cast throws. Editors are applied in the group's
   * order, so a later editor overwrites any field that an earlier one also set. If any editor
   * throws ConfigurationException, the exception reaches the caller and no snapshot is returned.
   */
  public CommonStrategy getSnapshot() throws ConfigurationException {
    final RunConfiguration template = myConfigurationFactory.createTemplateConfiguration(myProject);
    CommonStrategy strategy = (CommonStrategy)template;
    for (Pair<String, SettingsEditor<CommonStrategy>> keyedEditor : myCompositeEditor.getEditors()) {
      SettingsEditor<CommonStrategy> editor = keyedEditor.getSecond();
      editor.applyTo(strategy);
    }
    return strategy;
  }

  /**
   * All listeners receive the same snapshot instance. If building the snapshot fails, no listener
   * is called and the failure is dropped.
   */
  public void fireDeploymentSettingsChanged() {
    try {
      final CommonStrategy strategy = getSnapshot();
      for (JavaeeDeploymentSettingsEditorListener listener : myDeploymentSettingsListeners) {
        listener.onDeploymentSettingsChanged(strategy);
      }
    }
    catch (ConfigurationException ignore) {
    }
  }
}
