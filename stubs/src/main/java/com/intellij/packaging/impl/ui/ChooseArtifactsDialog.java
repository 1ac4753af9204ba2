// Stand-in for the host platform: ChooseArtifactsDialog, a dialog to choose artifacts.
package com.intellij.packaging.impl.ui;

import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import javax.swing.Icon;
import java.util.List;

public class ChooseArtifactsDialog extends ChooseElementsDialog<Artifact> {
  public ChooseArtifactsDialog(Project project, List<? extends Artifact> items, String title, String description) {
    super(project, items, title, description, true);
  }

  protected String getItemText(Artifact item) {
    return item.getName();
  }

  protected Icon getItemIcon(Artifact item) {
    return item.getArtifactType().getIcon();
  }
}
