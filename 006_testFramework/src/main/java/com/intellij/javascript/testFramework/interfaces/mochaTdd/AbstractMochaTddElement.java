package com.intellij.javascript.testFramework.interfaces.mochaTdd;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A suite or test of the Mocha TDD interface, with the element that declares it: a suite()/test()
 * call, or a decorated TypeScript class or method.
 */
public abstract class AbstractMochaTddElement {

  private final String myName;
  private final PsiElement myPsiElement;
  /**
   * Null for a top-level suite or test; a test without a parent is run as a test case of its own.
   */
  private final MochaTddSuite myParent;

  protected AbstractMochaTddElement(@NotNull String name, @NotNull PsiElement psiElement, @Nullable MochaTddSuite parent) {
    myName = name;
    myPsiElement = psiElement;
    myParent = parent;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiElement;
  }

  @Nullable
  public MochaTddSuite getParent() {
    return myParent;
  }

  @NotNull
  public TextRange getTextRange() {
    // Position lookups compare against this range of the declaring element.
    return myPsiElement.getTextRange();
  }

  public abstract boolean isSuite();
}
