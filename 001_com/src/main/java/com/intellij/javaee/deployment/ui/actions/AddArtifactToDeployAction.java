/*
 * Action that adds artifacts to a deployment settings panel by handing both its enabled check and
 * its work to a runnable built from that panel.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class AddArtifactToDeployAction extends AnAction {

  private final AddArtifactToDeployActionRunnable myRunnable;

  public AddArtifactToDeployAction(DeploymentSettingsPanel panel) {
    super("Artifact...", null, AllIcons.Nodes.Artifact);
    myRunnable= new AddArtifactToDeployActionRunnable(panel);
  }

  public void update(AnActionEvent e) {
    // Disabled when the runnable finds no candidates, such as in the default project or when every
    // supported artifact is already added.
    e.getPresentation().setEnabled(!myRunnable.getAvailableArtifacts().isEmpty());
  }

  public void actionPerformed(AnActionEvent e) {
    myRunnable.run();
  }
}
