/*
 * Describes a fragment that is a whole method body, labelled like "body of Foo.bar()", or "body of
 * bar()" when the method has no containing class.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

/**
 * A fragment that is the whole body of a method.
 */
public class MethodBodyType implements CodeFragmentType {
  private final PsiMethod myMethod;

  public MethodBodyType(@NotNull PsiMethod method) {
    myMethod = method;
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }

  @NotNull
  @Override
  public String getText() {
    PsiClass containingClass = myMethod.getContainingClass();
    return "body of " + (containingClass != null ? containingClass.getName() + "." : "") + myMethod.getName() + "()";
  }
}
