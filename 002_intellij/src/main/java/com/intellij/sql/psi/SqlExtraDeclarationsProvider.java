package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * An element that declares names for its surroundings (e.g. a WITH clause for the query after it).
 */
public interface SqlExtraDeclarationsProvider {
  /**
   * Follows the scope-processor convention: returning false stops the search.
   */
  boolean processExtraDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
}
