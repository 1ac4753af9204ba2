package com.intellij.javaee.ejb.role;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

/**
 * A method implemented in a bean class.
 */
public interface EjbImplMethodRole extends EjbMethodRole {
  /** The interface methods it implements. */
  @NotNull
  PsiMethod[] findAllDeclarations();
}
