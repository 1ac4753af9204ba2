// Stand-in for the host platform: the package chooser. The stand-in has no package tree: the chooser is cancelled.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiPackage;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class PackageChooserDialog extends DialogWrapper {
  public PackageChooserDialog(String title, Project project) {
    super(project, true);
    setTitle(title);
  }

  @Override
  public boolean showAndGet() {
    return false;
  }

  @Nullable
  public PsiPackage getSelectedPackage() {
    return null;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return null;
  }
}
