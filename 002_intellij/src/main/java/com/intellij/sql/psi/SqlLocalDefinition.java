package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A definition visible only inside an element (aliases, labels, variables).
 */
public interface SqlLocalDefinition extends SqlDefinition {
  /** The element the definition is visible in; by default its parent (fake definitions sit in their scope). */
  @Nullable
  default PsiElement getDefinitionScope() {
    // May be null when the definition has no parent.
    return getParent();
  }
}
