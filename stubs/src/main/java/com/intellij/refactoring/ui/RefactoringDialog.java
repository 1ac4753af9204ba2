// Stand-in for the host platform: RefactoringDialog (com.intellij.refactoring.ui).
package com.intellij.refactoring.ui;

public abstract class RefactoringDialog extends com.intellij.openapi.ui.DialogWrapper {
  protected RefactoringDialog(com.intellij.openapi.project.Project project){super(project);}
}
