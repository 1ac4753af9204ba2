/*
 * Supplies find-usages handlers for two FreeMarker element kinds only: loop variables and dynamic
 * members. A loop variable is searched together with the elements it unites with its dependents. A
 * dynamic member is searched through the Java method that declares it.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.variables.FtlDynamicMember;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

public class FtlFindUsagesHandlerFactory extends FindUsagesHandlerFactory {

  @Override
  public boolean canFindUsages(@NotNull final PsiElement element) {
    return element instanceof FtlLoopVariable || element instanceof FtlDynamicMember;
  }

  @Override
  public FindUsagesHandler createFindUsagesHandler(@NotNull final PsiElement element, final boolean forHighlightUsages) {
    // This relies on canFindUsages having accepted the element, so anything that is not a loop
    // variable is cast to FtlDynamicMember.
    if (element instanceof FtlLoopVariable) {
      return new FindUsagesHandler(element) {
        @NotNull
        @Override
        public PsiElement[] getPrimaryElements() {
          return ((FtlLoopVariable) element).uniteWithDependents();
        }
      };
    }
    else {
      // The handler is built on the declaring method rather than the template element, so the
      // search finds that method's usages.
      final PsiMethod method = ((FtlDynamicMember) element).getDeclaration();
      return new FindUsagesHandler(method) {
        @NotNull
        @Override
        public PsiElement[] getPrimaryElements() {
          return new PsiElement[]{method};
        }
      };
    }
  }

}
