/*
 * Adds artifacts to a deployment settings panel. It first computes the artifacts the panel's
 * provider supports that are not yet on the panel. A single candidate is added directly; otherwise
 * the user picks several in a dialog. Each chosen artifact is wrapped in a pointer-based
 * deployment source and given to the panel.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.packaging.impl.ui.ChooseArtifactsDialog;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;

import java.util.Collections;
import java.util.List;

public class AddArtifactToDeployActionRunnable implements AnActionButtonRunnable {
  private final DeploymentSettingsPanel myPanel;

  public AddArtifactToDeployActionRunnable(DeploymentSettingsPanel panel) {
    myPanel = panel;
  }

  public void run(AnActionButton anActionButton) {
    run();
  }

  public void run() {
    Project project = myPanel.getProject();
    final List<Artifact> supportedArtifacts = getAvailableArtifacts();
    // Exactly one candidate skips the dialog. With zero candidates the dialog would still open
    // with an empty list, which is why AddArtifactToDeployAction.update disables the action in
    // that case.
    if (supportedArtifacts.size() == 1) {
      addArtifact(project, supportedArtifacts.get(0));
      return;
    }

    final ChooseArtifactsDialog dialog = new ChooseArtifactsDialog(project, supportedArtifacts, "Select Artifacts to Deploy", "Selected artifacts will be deployed at server startup");
    if (dialog.showAndGet()) {
      for (Artifact artifact : dialog.getChosenElements()) {
        addArtifact(project, artifact);
      }
    }

  }

  private void addArtifact(final Project project, Artifact artifact) {
    // The deployment source is built from a pointer obtained from the project's
    // ArtifactPointerManager, not from the artifact object directly.
    final ArtifactPointer pointer = ArtifactPointerManager.getInstance(project).createPointer(artifact);
    myPanel.addDeploymentModel(JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(pointer));
  }

  public List<Artifact> getAvailableArtifacts() {
    final Project project = myPanel.getProject();
    // The default project never offers artifacts.
    if (project.isDefault()) {
      return Collections.emptyList();
    }
    DeploymentManager deploymentManager = DeploymentManager.getInstance(project);
    List<Artifact> supportedArtifacts = deploymentManager.getSupportedArtifacts(myPanel.getDeploymentProvider());
    // removeAll changes the list returned by getSupportedArtifacts, so that list must support
    // removal; artifacts already on the panel are dropped from it.
    supportedArtifacts.removeAll(myPanel.getAddedArtifacts());
    return supportedArtifacts;
  }
}
