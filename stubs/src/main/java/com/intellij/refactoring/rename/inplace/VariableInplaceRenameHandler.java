// Stand-in for the host platform: starts in-place renaming of the element at the caret (renameHandler).
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the host's class, this stub does not implement RenameHandler.
 */
public class VariableInplaceRenameHandler {
  protected boolean isAvailable(@Nullable PsiElement element, @NotNull Editor editor, @NotNull PsiFile file) {
    return element instanceof PsiNamedElement && editor.getSettings().isVariableInplaceRenameEnabled();
  }

  /** Starts renaming the element in place; false when no session could be started. */
  @Nullable
  public InplaceRefactoring doRename(@NotNull PsiElement elementToRename, @NotNull Editor editor) {
    if (!(elementToRename instanceof PsiNamedElement)) return null;
    VariableInplaceRenamer renamer = new VariableInplaceRenamer((PsiNamedElement)elementToRename, editor);
    return renamer.performInplaceRefactoring(null) ? renamer : null;
  }
}
