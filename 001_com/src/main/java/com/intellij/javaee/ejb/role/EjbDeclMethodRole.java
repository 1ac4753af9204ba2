package com.intellij.javaee.ejb.role;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

/**
 * A method declared in a bean interface.
 */
public interface EjbDeclMethodRole extends EjbMethodRole {
  /** The bean class's methods that implement it (ejbCreate... for create, ejbFind... for finders, ejbHome... for home methods). */
  @NotNull
  PsiMethod[] findImplementationsInEjbClass();
}
