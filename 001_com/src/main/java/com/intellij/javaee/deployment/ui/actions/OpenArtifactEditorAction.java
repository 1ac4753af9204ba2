/*
 * Toolbar button that opens the artifact settings for the artifact behind the single selected
 * deployment source, then refreshes the panel's deployment models.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.ui.AnActionButton;
import com.intellij.util.IconUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class OpenArtifactEditorAction extends AnActionButton {
  private final DeploymentSettingsPanel myPanel;

  public OpenArtifactEditorAction(final DeploymentSettingsPanel deploymentSettingsPanel) {
    super("Edit Artifact", null, IconUtil.getEditIcon());
    myPanel = deploymentSettingsPanel;
  }

  @Override
  public boolean isEnabled() {
    // Enabled only when exactly one source is selected, that source is an artifact source and its
    // artifact is non-null. Selecting several sources or a module source disables the button.
    return getSelectedArtifact() != null;
  }

  @Nullable
  private Artifact getSelectedArtifact() {
    final List<DeploymentSource> sources = myPanel.getSelectedSources();
    if (sources.size() == 1) {
      final DeploymentSource source = sources.get(0);
      if (source instanceof ArtifactDeploymentSource) {
        return ((ArtifactDeploymentSource)source).getArtifact();
      }
    }
    return null;
  }

  public void actionPerformed(AnActionEvent e) {
    ModulesConfigurator.showArtifactSettings(myPanel.getProject(), getSelectedArtifact());
    // Runs after showArtifactSettings returns, so the panel's models reflect whatever was edited
    // in the artifact settings.
    myPanel.updateDeploymentModels();
  }
}
