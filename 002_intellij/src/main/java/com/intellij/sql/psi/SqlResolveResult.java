package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.Nullable;

/**
 * A resolve result together with the element that qualified the name (the table alias of a
 * column, for instance).
 */
public interface SqlResolveResult extends ResolveResult {
  /**
   * Null when the name was not qualified by any element.
   */
  @Nullable
  PsiElement getQualifier();
}
