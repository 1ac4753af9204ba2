package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * The loop variable of a list seen as such, which loop built-ins (?index, ?has_next, ?is_first...)
 * apply to.
 */
public class FtlLoopVariableType extends FtlType {
  /**
   * Stateless, so one shared instance serves every loop variable.
   */
  public static final FtlLoopVariableType INSTANCE = new FtlLoopVariableType();

  private FtlLoopVariableType() {
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    // Offers no members; true lets the walk continue.
    return true;
  }

  @Override
  public String getPresentableText() {
    return "loop variable";
  }
}
