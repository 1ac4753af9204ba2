// Stand-in for the host platform: walks up the tree, asking each enclosing element for its declarations.
package com.intellij.psi.scope.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiScopesUtil {
  private PsiScopesUtil() {
  }

  /**
   * Offers the declarations of the entrance's scopes, innermost first, up to maxScope (or the top);
   * returns false as soon as the processor stops.
   */
  public static boolean treeWalkUp(@NotNull PsiScopeProcessor processor, @NotNull PsiElement entrance,
                                   @Nullable PsiElement maxScope, @NotNull ResolveState state) {
    PsiElement lastParent = null;
    PsiElement scope = entrance;
    while (scope != null) {
      processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, scope);
      if (!scope.processDeclarations(processor, state, lastParent, entrance)) return false;
      if (scope == maxScope) break;
      lastParent = scope;
      scope = scope.getContext();
    }
    return true;
  }

  /**
   * Unlike the platform, this walk sends no CHANGE_LEVEL or START_STATIC events between scopes.
   */
  public static boolean treeWalkUp(@NotNull PsiScopeProcessor processor, @NotNull PsiElement entrance, @Nullable PsiElement maxScope) {
    return treeWalkUp(processor, entrance, maxScope, ResolveState.initial());
  }
}
