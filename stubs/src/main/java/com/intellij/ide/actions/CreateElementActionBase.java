// Stand-in for the host platform: base of the actions that create a file in the directory selected in the project view.
package com.intellij.ide.actions;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class CreateElementActionBase extends DumbAwareAction {
  protected CreateElementActionBase(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  @NotNull
  protected abstract PsiElement[] invokeDialog(Project project, PsiDirectory directory);

  @NotNull
  protected abstract PsiElement[] create(String newName, PsiDirectory directory) throws Exception;

  protected abstract String getErrorTitle();

  protected abstract String getCommandName();

  protected abstract String getActionName(PsiDirectory directory, String newName);

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    IdeView view = e.getData(LangDataKeys.IDE_VIEW);
    Project project = e.getProject();
    if (view == null || project == null) return;
    PsiDirectory directory = view.getOrChooseDirectory();
    if (directory == null) return;
    for (PsiElement element : invokeDialog(project, directory)) view.selectElement(element);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Presentation presentation = e.getPresentation();
    // Only the project and the view are checked; the platform also hides the action when the view
    // has no selected directory.
    boolean enabled = e.getData(CommonDataKeys.PROJECT) != null && e.getData(LangDataKeys.IDE_VIEW) != null;
    presentation.setEnabledAndVisible(enabled);
  }

  /** Creates the element when the dialog closes on a name, and keeps what was created. */
  protected static class MyInputValidator implements InputValidator {
    private final CreateElementActionBase myAction;
    private final Project myProject;
    private final PsiDirectory myDirectory;
    private PsiElement[] myCreatedElements = PsiElement.EMPTY_ARRAY;

    public MyInputValidator(@NotNull CreateElementActionBase action, Project project, PsiDirectory directory) {
      myAction = action;
      myProject = project;
      myDirectory = directory;
    }

    @Override
    public boolean checkInput(String inputString) {
      return inputString != null && !inputString.trim().isEmpty();
    }

    @Override
    public boolean canClose(String inputString) {
      try {
        // Calls create directly, without the write action, undoable command and local history
        // label the platform wraps it in.
        myCreatedElements = myAction.create(inputString, myDirectory);
        return true;
      }
      catch (Exception e) {
        Messages.showErrorDialog(myProject, e.getMessage(), myAction.getErrorTitle());
        return false;
      }
    }

    @NotNull
    public PsiElement[] getCreatedElements() {
      return myCreatedElements;
    }
  }
}
