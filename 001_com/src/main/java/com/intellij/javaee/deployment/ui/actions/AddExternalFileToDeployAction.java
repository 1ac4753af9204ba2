/*
 * Lets the user choose external files, and directories where the provider allows them, and adds
 * each one to the panel as an external-file deployment source. The chooser is narrowed by the
 * provider's FileFilter. Directories stay visible so the user can browse through them. Only files
 * the filter accepts, or directories when the provider allows them, can be selected.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.deployment.ExternalFileDeploymentProvider;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PlatformIcons;

import java.io.FileFilter;

import org.jetbrains.annotations.NotNull;

public class AddExternalFileToDeployAction extends AnAction {
  private final DeploymentSettingsPanel myPanel;
  private ExternalFileDeploymentProvider myExternalFileDeploymentProvider;

  public AddExternalFileToDeployAction(@NotNull DeploymentSettingsPanel panel,
                                       @NotNull ExternalFileDeploymentProvider externalFileDeploymentProvider) {
    super("External Source...", null, PlatformIcons.JAR_ICON);
    myPanel = panel;
    myExternalFileDeploymentProvider = externalFileDeploymentProvider;
  }

  public void actionPerformed(AnActionEvent e) {
    final FileFilter fileFilter = myExternalFileDeploymentProvider.getDeployableFileFilter();
    // The last constructor flag allows several entries to be chosen at once, and the loop below
    // adds every one of them.
    final FileChooserDescriptor descriptor = new FileChooserDescriptor(true, true, true, true, false, true) {
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        if (!super.isFileVisible(file, showHiddenFiles)) {
          return false;
        }
        // Directories that pass the base check are always shown so the user can navigate into
        // them; other files appear only when the provider's filter accepts their java.io.File
        // form.
        return file.isDirectory() || fileFilter.accept(VfsUtil.virtualToIoFile(file));
      }

      public boolean isFileSelectable(VirtualFile file) {
        if (!super.isFileSelectable(file)) {
          return false;
        }
        // A directory is selectable only if the provider allows directories. A file is selectable
        // only if the filter accepts it, so a visible folder can still be unselectable.
        return file.isDirectory()? myExternalFileDeploymentProvider.isDirectoriesAllowed() : fileFilter.accept(VfsUtil.virtualToIoFile(file));
      }
    };

    descriptor.setTitle("Select files " + (myExternalFileDeploymentProvider.isDirectoriesAllowed() ? "or directories " : "") + "to deploy");
    VirtualFile[] files = FileChooser.chooseFiles(descriptor, myPanel.getProject(), null);
    final JavaeeDeploymentUtil deploymentUtil = JavaeeDeploymentUtil.getInstance();
    // Each chosen VirtualFile is converted to a java.io.File before it is wrapped as a deployment
    // source.
    for (VirtualFile file : files) {
      myPanel.addDeploymentModel(deploymentUtil.createExternalFileDeploymentSource(VfsUtil.virtualToIoFile(file)));
    }
  }
}
