package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

/**
 * A role a method plays for a bean.
 */
public interface EjbMethodRole {
  /**
   * Shared zero-length array, for returning no roles without allocating one.
   */
  EjbMethodRole[] EMPTY_ARRAY = new EjbMethodRole[0];

  @NotNull
  EjbMethodRoleEnum getType();

  @NotNull
  PsiMethod getMethod();

  @NotNull
  EnterpriseBean getEnterpriseBean();

  /** The role of the method's class. */
  @NotNull
  EjbClassRoleEnum getClassRole();

  /**
   * The whole class role; getClassRole gives only its type.
   */
  @NotNull
  EjbClassRole getEjbClassRole();

  @NotNull
  String getTitle();
}
