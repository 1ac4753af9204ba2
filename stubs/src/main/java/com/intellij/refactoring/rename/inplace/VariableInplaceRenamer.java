// Stand-in for the host platform: renames an element in place; on finish the rename refactoring runs with the new name.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.command.impl.StartMarkAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenameProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finishes an in-place rename by running a rename processor with the typed name. Nothing runs when
 * no name was typed or the name is unchanged.
 */
public class VariableInplaceRenamer extends InplaceRefactoring {
  public VariableInplaceRenamer(@NotNull PsiNamedElement elementToRename, @NotNull Editor editor) {
    super(editor, elementToRename, elementToRename.getProject());
  }

  public VariableInplaceRenamer(@Nullable PsiNamedElement elementToRename, @NotNull Editor editor, @NotNull Project project,
                                @Nullable String initialName, @Nullable String oldName) {
    super(editor, elementToRename, project, initialName, oldName);
  }

  @Override
  protected boolean performRefactoring() {
    if (myInsertedName == null || myInsertedName.equals(myOldName)) return false;
    performRefactoringRename(myInsertedName, myMarkAction);
    return true;
  }

  protected void performRefactoringRename(String newName, @Nullable StartMarkAction markAction) {
    PsiNamedElement variable = getVariable();
    if (variable == null || !variable.isValid()) return;
    // This stub never searches comments or text occurrences. The platform takes these choices from
    // the rename settings for the element.
    new RenameProcessor(myProject, variable, newName, false, false).run();
  }

  @NotNull
  protected VariableInplaceRenamer createInplaceRenamerToRestart(PsiNamedElement variable, Editor editor, String initialName) {
    return new VariableInplaceRenamer(variable, editor, myProject, initialName, myOldName);
  }
}
