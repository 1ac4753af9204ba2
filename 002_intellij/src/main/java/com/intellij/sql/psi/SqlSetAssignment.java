/*
 * Splits one SET assignment into its target, its value and the operator token; each of them may be
 * null.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * One assignment of a SET clause.
 */
public interface SqlSetAssignment extends SqlClause {
  @Nullable
  SqlElement getLValue();

  @Nullable
  SqlElement getRValue();

  @Nullable
  PsiElement getOpSignElement();
}
