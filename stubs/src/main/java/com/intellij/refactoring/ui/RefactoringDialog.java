// Stand-in for the host platform: RefactoringDialog (com.intellij.refactoring.ui).
package com.intellij.refactoring.ui;

import javax.swing.AbstractAction;
import javax.swing.Action;
import java.awt.event.ActionEvent;

public abstract class RefactoringDialog extends com.intellij.openapi.ui.DialogWrapper {
  private boolean myPreviewResults;
  private final Action myRefactorAction = new AbstractAction("Refactor") {
    @Override
    public void actionPerformed(ActionEvent e) {
      myPreviewResults = false;
      doAction();
    }
  };
  private final Action myPreviewAction = new AbstractAction("Preview") {
    @Override
    public void actionPerformed(ActionEvent e) {
      myPreviewResults = true;
      doAction();
    }
  };

  protected RefactoringDialog(com.intellij.openapi.project.Project project){super(project);}

  protected RefactoringDialog(com.intellij.openapi.project.Project project, boolean canBeParent){super(project, canBeParent);}

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  /** Closes the dialog and runs the refactoring's processor. */
  protected void invokeRefactoring(com.intellij.refactoring.BaseRefactoringProcessor processor) {
    // Unlike the platform, this stub closes the dialog before the processor runs and never hands
    // the processor isPreviewUsages().
    close(OK_EXIT_CODE);
    processor.run();
  }

  /** OK performs the refactoring, without a preview; what performs it closes the dialog. */
  @Override
  protected void doOKAction() {
    myPreviewResults = false;
    doAction();
  }

  /** Runs the refactoring, with or without a preview of the usages. */
  protected void doAction() {
  }

  @Override
  protected Action[] createActions() {
    return new Action[]{getRefactorAction(), getPreviewAction(), getCancelAction()};
  }

  protected Action getRefactorAction() {
    return myRefactorAction;
  }

  protected Action getPreviewAction() {
    return myPreviewAction;
  }

  public boolean isPreviewUsages() {
    return myPreviewResults;
  }

  protected void setPreviewResults(boolean previewResults) {
    myPreviewResults = previewResults;
  }
}
