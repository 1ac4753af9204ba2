// Stand-in for the host platform: a "Generate" action working on the class at the editor's caret through its handler.
package com.intellij.codeInsight.generation.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseGenerateAction extends AnAction {
  private final CodeInsightActionHandler myHandler;

  protected BaseGenerateAction(@NotNull CodeInsightActionHandler handler) {
    myHandler = handler;
  }

  @NotNull
  protected CodeInsightActionHandler getHandler() {
    return myHandler;
  }

  /** The class around the caret (not an anonymous one), or null. */
  @Nullable
  protected PsiClass getTargetClass(@NotNull Editor editor, @NotNull PsiFile file) {
    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    // the stand-in's tree has no leaves for white space and keywords: the element there may be the class itself
    return element == null ? null : PsiTreeUtil.getParentOfType(element, PsiClass.class, false);
  }

  /**
   * No target class is looked up or checked here, unlike the platform; a writable file, or any
   * file with a virtual file, passes.
   */
  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    return file.isWritable() || file.getVirtualFile() != null;
  }

  /** Runs the handler on the file of the editor, when the action is valid there. */
  public void actionPerformedImpl(@NotNull Project project, @Nullable Editor editor) {
    if (editor == null) return;
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    if (file == null || !isValidForFile(project, editor, file)) return;
    myHandler.invoke(project, editor, file);
  }

  /** Enabled in an editor whose file the action is valid for. */
  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = project == null || editor == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    e.getPresentation().setEnabled(file != null && isValidForFile(project, editor, file));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project != null) actionPerformedImpl(project, e.getData(CommonDataKeys.EDITOR));
  }
}
