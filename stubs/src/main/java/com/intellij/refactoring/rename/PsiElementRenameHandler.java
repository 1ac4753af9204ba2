// Stand-in for the host platform: PsiElementRenameHandler, the default rename: asks for the new name in a RenameDialog.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiElementRenameHandler implements RenameHandler {
  /** The element the context asks to rename. */
  @Nullable
  public static PsiElement getElement(DataContext dataContext) {
    return CommonDataKeys.PSI_ELEMENT.getData(dataContext);
  }

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    return getElement(dataContext) != null;
  }

  @Override
  public boolean isRenaming(DataContext dataContext) {
    return isAvailableOnDataContext(dataContext);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    PsiElement element = getElement(dataContext);
    if (element != null) invoke(project, new PsiElement[]{element}, dataContext);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
    if (elements.length != 1) return;
    // Shows a plain RenameDialog for the one element, whereas the platform first lets the
    // element's RenamePsiElementProcessor substitute the element and create the dialog.
    new RenameDialog(project, elements[0], null, CommonDataKeys.EDITOR.getData(dataContext)).show();
  }
}
