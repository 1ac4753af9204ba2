/*
 * A leaf of the Mocha TDD tree: it never has children, and isSuite returns false so callers can
 * tell it from a suite.
 */
package com.intellij.javascript.testFramework.interfaces.mochaTdd;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MochaTddTest extends AbstractMochaTddElement {

  public MochaTddTest(@NotNull String name, @NotNull PsiElement psiElement, @Nullable MochaTddSuite parent) {
    super(name, psiElement, parent);
  }

  @Override
  public boolean isSuite() {
    return false;
  }
}
