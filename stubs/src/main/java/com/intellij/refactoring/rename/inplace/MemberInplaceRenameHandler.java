// Stand-in for the host platform: starts in-place renaming of a member at the caret (renameHandler).
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts an in-place rename only for elements that own a name identifier and hands any other
 * element to the variable handler's doRename; a null result means no rename session started.
 */
public class MemberInplaceRenameHandler extends VariableInplaceRenameHandler {
  @Override
  protected boolean isAvailable(@Nullable PsiElement element, @NotNull Editor editor, @NotNull PsiFile file) {
    return element instanceof PsiNameIdentifierOwner && editor.getSettings().isVariableInplaceRenameEnabled();
  }

  @Nullable
  @Override
  public InplaceRefactoring doRename(@NotNull PsiElement elementToRename, @NotNull Editor editor) {
    if (!(elementToRename instanceof PsiNameIdentifierOwner)) return super.doRename(elementToRename, editor);
    MemberInplaceRenamer renamer = createMemberRenamer(elementToRename, (PsiNameIdentifierOwner)elementToRename, editor);
    return renamer.performInplaceRefactoring(null) ? renamer : null;
  }

  @NotNull
  protected MemberInplaceRenamer createMemberRenamer(@NotNull PsiElement element, PsiNameIdentifierOwner elementToRename, Editor editor) {
    return new MemberInplaceRenamer(elementToRename, element, editor);
  }
}
