/*
 * Settings editor for a runner's settings on a remote configuration. It edits nothing: reset and
 * apply leave the settings untouched, and its component is only a label naming the runner's id.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.openapi.options.SettingsEditor;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * Per-runner settings of a remote configuration: the runner's own options are set on the server, so the panel only says so.
 */
public class RunnerSpecificRemotePanel extends SettingsEditor<ConfigurationPerRunnerSettings> {
  private final JavaPatchableProgramRunner myRunner;

  public RunnerSpecificRemotePanel(JavaPatchableProgramRunner runner) {
    myRunner = runner;
  }

  /**
   * Together with applyEditorTo, this is empty, so the settings object passes through unchanged.
   */
  protected void resetEditorFrom(@NotNull ConfigurationPerRunnerSettings settings) {
  }

  protected void applyEditorTo(@NotNull ConfigurationPerRunnerSettings settings) {
  }

  @NotNull
  protected JComponent createEditor() {
    JPanel panel = new JPanel(new BorderLayout());
    // The runner id is read when the component is built and is not refreshed afterwards.
    panel.add(new JLabel("Start the remote server with the options of runner '" + myRunner.getRunnerId() + "'"), BorderLayout.NORTH);
    return panel;
  }
}
