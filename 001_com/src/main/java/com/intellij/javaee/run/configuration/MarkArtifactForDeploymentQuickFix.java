/*
 * Quick fix run from a run configuration editor when no artifact is marked for deployment. It
 * finds the editor's deployment tab through the focused data context, then marks an artifact
 * supported by the given provider. With one supported artifact it marks it directly; with several
 * it shows a list popup. With none it first opens the artifact settings so the user can create
 * one, then re-reads the list.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.impl.ConfigurationSettingsEditorWrapper;
import com.intellij.ide.DataManager;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MarkArtifactForDeploymentQuickFix implements Runnable {
  private final Project myProject;
  private final DeploymentProvider myDeploymentProvider;

  public MarkArtifactForDeploymentQuickFix(Project project, DeploymentProvider deploymentProvider) {
    myProject = project;
    myDeploymentProvider = deploymentProvider;
  }

  /**
   * The message tells apart a project with no supported artifacts from one whose artifacts exist
   * but are unmarked.
   */
  public String getWarningMessage() {
    return getAvailableArtifacts().isEmpty()
           ? J2EEBundle.message("warning.no.artifacts.configured")
           : J2EEBundle.message("warning.no.artifacts.marked.for.deployment");
  }

  private List<Artifact> getAvailableArtifacts() {
    return DeploymentManager.getInstance(myProject).getSupportedArtifacts(myDeploymentProvider);
  }

  @Override
  public void run() {
    // The data context is taken from the current focus; if none is available, the fix does
    // nothing.
    DataContext context = DataManager.getInstance().getDataContextFromFocus().getResult();
    if (context == null) return;
    final DeploymentSettingsPanel deploymentSettingsPanel = selectDeploymentSettingsPanel(context);
    if (deploymentSettingsPanel == null) return;

    List<Artifact> availableArtifacts = getAvailableArtifacts();
    if (availableArtifacts.isEmpty()) {
      // After the artifact settings dialog returns, the panel's models are refreshed and the list
      // is queried again, so newly created artifacts can be marked in the same run.
      ModulesConfigurator.showArtifactSettings(myProject, null);
      deploymentSettingsPanel.updateDeploymentModels();
      availableArtifacts = getAvailableArtifacts();
      if (availableArtifacts.isEmpty()) {
        return;
      }
    }
    if (availableArtifacts.size() == 1) {
      final Artifact artifact = availableArtifacts.iterator().next();
      // The single-artifact case marks it later on the event thread instead of immediately.
      ApplicationManager.getApplication().invokeLater(() -> deploymentSettingsPanel.markForDeployment(artifact));
    }
    else {
      final ListPopup listPopup = JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<Artifact>(
        J2EEBundle.message("quickfix.popup.title.select.an.artifact.to.deploy"), availableArtifacts) {

        @NotNull
        @Override
        public String getTextFor(Artifact value) {
          return value.getName();
        }

        @Override
        public Icon getIconFor(Artifact aValue) {
          return aValue.getArtifactType().getIcon();
        }

        @Override
        public PopupStep onChosen(Artifact selectedValue, boolean finalChoice) {
          // Choosing an entry marks it and ends the popup; there is no nested step.
          deploymentSettingsPanel.markForDeployment(selectedValue);
          return FINAL_CHOICE;
        }
      });
      listPopup.showInBestPositionFor(context);
    }
  }

  @Nullable
  private static DeploymentSettingsPanel selectDeploymentSettingsPanel(DataContext dataContext) {
    final ConfigurationSettingsEditorWrapper editorWrapper = ConfigurationSettingsEditorWrapper.CONFIGURATION_EDITOR_KEY.getData(dataContext);
    if (editorWrapper == null) return null;
    return editorWrapper.selectTabAndGetEditor(DeploymentSettingsPanel.class);
  }
}
