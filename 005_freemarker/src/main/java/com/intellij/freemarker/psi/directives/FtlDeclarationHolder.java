package com.intellij.freemarker.psi.directives;

import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * What a tag declares for the text after it, computed once and then replayed to each processor.
 */
public interface FtlDeclarationHolder {
  /**
   * Returns false when the processor asked to stop.
   */
  boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state);
}
