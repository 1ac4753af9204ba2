/*
 * Customises renaming for FreeMarker loop variables and dynamic members. The rename starts from a
 * substituted element: a dynamic member's declaration or a loop variable's main variable. Renaming
 * a loop variable also renames every variable it is united with.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.variables.FtlDynamicMember;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FtlRenameProcessor extends RenamePsiElementProcessor {

    @Override
    public void prepareRenaming(PsiElement element, String newName, Map<PsiElement, String> allRenames) {
        if (element instanceof FtlLoopVariable) {
            FtlLoopVariable var = (FtlLoopVariable) element;
            var.getName();
            for (FtlLoopVariable v : var.uniteWithDependents()) {
                // Each united variable keeps its own suffix, so renaming to "item" turns one with
                // suffix "_x" into "item_x".
                allRenames.put(v, newName + v.getSuffix());
            }
        }
        super.prepareRenaming(element, newName, allRenames);
    }

    public PsiElement substituteElementToRename(PsiElement element, Editor editor) {
        // Anything that is not a dynamic member is cast to a loop variable, which matches the two
        // kinds accepted by canProcessElement.
        return element instanceof FtlDynamicMember ? ((FtlDynamicMember) element).getDeclaration()
                : ((FtlLoopVariable) element).getMainVariable();
    }

    @Override
    public boolean canProcessElement(@NotNull PsiElement element) {
        return element instanceof FtlLoopVariable || element instanceof FtlDynamicMember;
    }
}
