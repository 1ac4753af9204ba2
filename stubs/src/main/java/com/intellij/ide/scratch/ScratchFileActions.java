// Stand-in for the host platform: ScratchFileActions, actions on scratch (and other) files.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

public class ScratchFileActions {
  /** Changes the language of the selected files the action handles. */
  public abstract static class LanguageAction extends DumbAwareAction {
    /** How the action calls the language ("Language", "Dialect"...). */
    protected abstract String getLanguageTerm();

    /** Which of the selected files the action handles. */
    protected abstract Condition<VirtualFile> fileFilter(Project project);

    /** The language a file has now. */
    protected abstract Function<VirtualFile, Language> fileLanguage(Project project);

    protected abstract void actionPerformedImpl(AnActionEvent e, Project project, JBIterable<VirtualFile> files);

    @NotNull
    private JBIterable<VirtualFile> files(@NotNull AnActionEvent e, Project project) {
      if (project == null) return JBIterable.empty();
      VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
      return files == null ? JBIterable.empty() : JBIterable.of(files).filter(fileFilter(project));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JBIterable<VirtualFile> files = files(e, e.getProject());
      e.getPresentation().setEnabledAndVisible(!files.isEmpty());
      e.getPresentation().setText("Change " + getLanguageTerm() + "...");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      JBIterable<VirtualFile> files = files(e, project);
      if (!files.isEmpty()) actionPerformedImpl(e, project, files);
    }
  }
}
