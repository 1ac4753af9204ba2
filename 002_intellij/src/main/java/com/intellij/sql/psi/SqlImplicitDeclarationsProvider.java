package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * An element that declares names for the elements it contains (e.g. the table a trigger is on).
 */
public interface SqlImplicitDeclarationsProvider {
  /**
   * Tells whether a match in the implicit context ends the search.
   */
  boolean stopProcessingIfFoundInImplicitContext();

  /**
   * Returns false to stop processing, as scope processors do.
   */
  boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
}
