// Stand-in for the host platform: an action that analyzes a scope. The host asks for the scope in a dialog; here the
// scope is the file or directory the action is invoked on, or the whole project.
package com.intellij.analysis;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAnalysisAction extends AnAction {
  private final String myTitle;
  private final String myAnalysisNoun;

  protected BaseAnalysisAction(String title, String analysisNoun) {
    super(title);
    myTitle = title;
    myAnalysisNoun = analysisNoun;
  }

  @Override
  public void update(@NotNull AnActionEvent event) {
    event.getPresentation().setEnabled(event.getData(CommonDataKeys.PROJECT) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    Project project = event.getData(CommonDataKeys.PROJECT);
    if (project == null) return;
    VirtualFile file = event.getData(CommonDataKeys.VIRTUAL_FILE);
    analyze(project, file != null ? new AnalysisScope(project, file) : new AnalysisScope(project));
  }

  protected abstract void analyze(@NotNull Project project, @NotNull AnalysisScope scope);

  protected String getHelpTopic() {
    return null;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getAnalysisNoun() {
    return myAnalysisNoun;
  }
}
