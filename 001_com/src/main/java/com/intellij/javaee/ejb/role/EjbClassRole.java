package com.intellij.javaee.ejb.role;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.ejb.NewEjbRoleHolder;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collections;
import java.util.List;

/**
 * A role a class plays for a bean (bean class, one of its interfaces...) or an interceptor of an EJB facet.
 */
public interface EjbClassRole {
  /**
   * Shared zero-length array, for returning no roles without allocating one.
   */
  EjbClassRole[] EMPTY_ARRAY = new EjbClassRole[0];

  @NotNull
  EjbClassRoleEnum getType();

  @NotNull
  PsiClass getPsiClass();

  /**
   * May be null; check before use, as toString in EjbClassRoleImpl does.
   */
  @Nullable
  EnterpriseBean getEnterpriseBean();

  /**
   * May be null; a role has a bean, an interceptor, or neither.
   */
  @Nullable
  Interceptor getInterceptor();

  @NotNull
  EjbFacet getFacet();

  /** Whether the class declares what the bean class implements (an interface role). */
  boolean isDeclarationRole();

  /** For an interface role, the bean classes that implement it. */
  @NotNull
  PsiClass[] findImplementations();

  @Nullable
  Icon getIcon();

  @NotNull
  String getTitle();

  /** The role a method of the class plays for this role's bean, or null. */
  @Nullable
  default EjbMethodRole getMethodRole(@NotNull PsiMethod method) {
    // Asks with this role as the only candidate class role; when several method roles come back,
    // the first one is taken.
    List<EjbMethodRole> roles = NewEjbRoleHolder.getMethodRoles(method, Collections.singletonList(this));
    return roles.isEmpty() ? null : roles.get(0);
  }
}
