// Stand-in for the host platform: RenameDialog (com.intellij.refactoring.rename).
package com.intellij.refactoring.rename;

public class RenameDialog extends com.intellij.refactoring.ui.RefactoringDialog {
  protected RenameDialog(com.intellij.openapi.project.Project project){super(project);}
  protected javax.swing.JComponent createCenterPanel(){return null;}
}
