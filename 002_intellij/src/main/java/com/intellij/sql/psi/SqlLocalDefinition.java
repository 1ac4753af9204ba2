package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A definition visible only inside an element (aliases, labels, variables).
 */
public interface SqlLocalDefinition extends SqlDefinition {
  @Nullable
  PsiElement getDefinitionScope();
}
