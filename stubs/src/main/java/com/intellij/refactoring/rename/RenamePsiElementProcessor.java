// Stand-in for the host platform: customizes renaming of some elements (renamePsiElementProcessor).
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public abstract class RenamePsiElementProcessor {
  public abstract boolean canProcessElement(@NotNull PsiElement element);

  /** Adds the other elements renamed along with this one, with their new names (searching the whole project). */
  public void prepareRenaming(PsiElement element, String newName, Map<PsiElement, String> allRenames) {
    prepareRenaming(element, newName, allRenames, com.intellij.psi.search.GlobalSearchScope.allScope(element.getProject()));
  }

  /** Adds the other elements renamed along with this one, found in the scope, with their new names. */
  public void prepareRenaming(PsiElement element, String newName, Map<PsiElement, String> allRenames,
                              com.intellij.psi.search.SearchScope scope) {
  }

  /** The dialog that asks for the new name. */
  @NotNull
  public RenameDialog createRenameDialog(@NotNull com.intellij.openapi.project.Project project, @NotNull PsiElement element,
                                         @Nullable PsiElement nameSuggestionContext, @Nullable Editor editor) {
    return new RenameDialog(project, element, nameSuggestionContext, editor);
  }

  /** The element to rename in place of the one the user chose. */
  @Nullable
  public PsiElement substituteElementToRename(PsiElement element, @Nullable Editor editor) {
    return element;
  }
}
