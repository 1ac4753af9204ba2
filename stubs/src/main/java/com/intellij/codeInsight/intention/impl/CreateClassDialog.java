// Stand-in for the host platform: the dialog asking for the name and package of a class to create. It has a name field;
// the target directory is the existing directory of the package in the module's source roots (none when the package
// has no directory there).
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class CreateClassDialog extends DialogWrapper {
  private final JTextField myNameField;
  private final String myPackageName;
  @Nullable private final Module myModule;

  public CreateClassDialog(Project project, String title, String targetClassName, String targetPackageName,
                           CreateClassKind kind, boolean classNameEditable, @Nullable Module defaultModule) {
    super(project);
    myNameField = new JTextField(targetClassName);
    myNameField.setEditable(classNameEditable);
    myPackageName = targetPackageName;
    myModule = defaultModule;
    setTitle(title);
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return myNameField;
  }

  public String getClassName() {
    return myNameField.getText();
  }

  @Nullable
  public PsiDirectory getTargetDirectory() {
    if (myModule == null) return null;
    String relativePath = myPackageName.replace('.', '/');
    for (VirtualFile root : ModuleRootManager.getInstance(myModule).getSourceRoots()) {
      VirtualFile dir = relativePath.isEmpty() ? root : root.findFileByRelativePath(relativePath);
      if (dir != null && dir.isDirectory()) return PsiManager.getInstance(myProject).findDirectory(dir);
    }
    return null;
  }
}
