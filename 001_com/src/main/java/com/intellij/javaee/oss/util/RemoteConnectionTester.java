/*
 * Supplies the connection tester with a model taken from a run configuration settings editor and
 * validates it first, so a test runs only on usable settings. Its dialogs are parented on the
 * editor's component.
 */
package com.intellij.javaee.oss.util;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class RemoteConnectionTester extends RemoteConnectionTesterBase {
  private static final Logger LOG = Logger.getInstance(RemoteConnectionTester.class);
  private final SettingsEditor<CommonModel> myOwner;

  public RemoteConnectionTester(@Nullable Project project, final SettingsEditor<CommonModel> owner) {
    super(project);
    myOwner = owner;
  }

  @Nullable
  protected CommonModel getCommonModel() {
    try {
      // getSnapshot builds a model from the editor's current values. It may throw
      // ConfigurationException, which is logged and shown as an error below.
      CommonModel model = myOwner.getSnapshot();
      try {
        model.checkConfiguration();
        return model;
      }
      catch (RuntimeConfigurationError e) {
        // On an error, a dialog is shown and null is returned, which makes testConnection stop
        // before any connection attempt.
        showError(e.getLocalizedMessage());
        return null;
      }
      // Warnings show no error dialog
      catch (RuntimeConfigurationWarning e) {
      }
      // Reached when validation passes or raises only a warning, and in both cases the model is
      // used for the test.
      return model;
    }
    catch (ConfigurationException e) {
      LOG.debug(e);
      showError(e.getLocalizedMessage());
      return null;
    }
  }

  protected JComponent getParentComponent() {
    return myOwner.getComponent();
  }
}
