// Stand-in for the host platform: a named element whose name is an identifier in its text.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
  @Nullable
  PsiElement getNameIdentifier();
}
