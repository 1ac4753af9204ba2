// Stand-in for the host platform: BaseRefactoringAction (com.intellij.refactoring.actions), an action that runs a
// refactoring handler on the element under the caret or on the selected elements.
package com.intellij.refactoring.actions;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseRefactoringAction extends AnAction {
  protected abstract boolean isAvailableInEditorOnly();

  protected abstract boolean isEnabledOnElements(@NotNull PsiElement[] elements);

  protected boolean isEnabledOnElement(@NotNull PsiElement element) {
    return isEnabledOnElements(new PsiElement[]{element});
  }

  protected boolean isAvailableForLanguage(Language language) {
    return true;
  }

  @Nullable
  protected abstract RefactoringActionHandler getHandler(@NotNull DataContext dataContext);

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataContext context = e.getDataContext();
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    boolean enabled;
    if (editor != null && file != null) {
      PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
      enabled = isAvailableForLanguage(file.getLanguage()) && (element == null || isEnabledOnElement(element) || isAvailableInEditorOnly());
    }
    else {
      PsiElement[] elements = e.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
      enabled = !isAvailableInEditorOnly() && elements != null && isEnabledOnElements(elements);
    }
    e.getPresentation().setEnabled(enabled && getHandler(context) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataContext context = e.getDataContext();
    Project project = e.getProject();
    RefactoringActionHandler handler = getHandler(context);
    if (project == null || handler == null) return;
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    // Calls the handler straight away without committing documents first, which the platform
    // action does before invoking it.
    if (editor != null && file != null) {
      handler.invoke(project, editor, file, context);
    }
    else {
      PsiElement[] elements = e.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
      if (elements != null) handler.invoke(project, elements, context);
    }
  }
}
