/*
 * Filters a scope walk down to assignment declarations and data-model variables. It forwards those
 * to the wrapped processor and returns true for all else, so the walk continues past them.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

public class GlobalVariablesProcessor extends BaseScopeProcessor {
  private final PsiScopeProcessor myProcessor;

  public GlobalVariablesProcessor(PsiScopeProcessor processor) {
    myProcessor = processor;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (!(element instanceof FtlAssignmentDeclaration) && !(element instanceof FtlDataModelVariable)) {
      return true;
    }
    return myProcessor.execute(element, state);
  }
}
