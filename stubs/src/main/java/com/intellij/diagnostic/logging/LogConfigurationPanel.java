// Stand-in for the host platform: LogConfigurationPanel, the Logs tab of a run configuration (the log files it shows).
package com.intellij.diagnostic.logging;

import com.intellij.execution.configurations.PredefinedLogFile;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.options.SettingsEditor;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;

public class LogConfigurationPanel<T extends RunConfigurationBase> extends SettingsEditor<T> {
  private final DefaultListModel<String> myModel = new DefaultListModel<>();

  protected void resetEditorFrom(@NotNull T configuration) {
    refreshPredefinedLogFiles(configuration);
  }

  /**
   * The body is empty in this stub, so nothing edited in the panel is written back, unlike the
   * platform's panel, which stores its log file entries into the configuration.
   */
  protected void applyEditorTo(@NotNull T configuration) {
  }

  @NotNull
  protected JComponent createEditor() {
    return new JList<>(myModel);
  }

  public void refreshPredefinedLogFiles(RunConfigurationBase configuration) {
    myModel.clear();
    for (PredefinedLogFile file : configuration.getPredefinedLogFiles()) myModel.addElement(file.getId());
  }
}
