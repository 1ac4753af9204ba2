/*
 * Finds other definitions of a callable variable. Given an FtlVariable whose type is callable, it
 * walks scopes upward from that variable and reports every other variable with the same name and
 * the same macro/function kind. super(true) makes the query run inside a read action. The walk
 * ends early once the consumer returns false.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class FtlDefinitionSearcher extends QueryExecutorBase<PsiElement, PsiElement> {

  public FtlDefinitionSearcher() {
    super(true);
  }

  @Override
  public void processQuery(@NotNull PsiElement target, @NotNull final Processor<PsiElement> consumer) {
    if (target instanceof FtlVariable) {
      final FtlCallableType sourceType = FtlPsiUtil.asInstanceOf(((FtlVariable)target).getType(), FtlCallableType.class);
      final String name = ((FtlVariable)target).getName();
      // Targets without a callable type or without a name produce no results.
      if (sourceType != null && name != null) {
        PsiScopesUtil.treeWalkUp(new BaseScopeProcessor() {
          @Override
          public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
            if (element instanceof FtlVariable) {
              final FtlVariable var = (FtlVariable)element;
              // The target itself is excluded by identity, so only other declarations are
              // reported.
              if (var != target) {
                final FtlCallableType type = FtlPsiUtil.asInstanceOf(var.getType(), FtlCallableType.class);
                // Both kind flags must agree, so a macro named x does not match a function named
                // x, and the names must be equal case-sensitively.
                if (type != null && type.isMacro() == sourceType.isMacro() &&
                    type.isFunction() == sourceType.isFunction() && name.equals(var.getName())) {
                  if (!consumer.process(var)) {
                    // Returning false stops the tree walk, which honours a consumer that wants no
                    // more results.
                    return false;
                  }
                }
              }
            }
            return true;
          }
        }, target, null, ResolveState.initial());
      }
    }
  }
}
