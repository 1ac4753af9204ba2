package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The roles of classes and methods for the EJB model (an application-wide helper).
 */
public class EjbHelper {
  /**
   * Created eagerly, one for the whole application. Every method delegates to OldEjbRolesUtil, and
   * the helper keeps no state.
   */
  private static final EjbHelper ourInstance = new EjbHelper();

  @NotNull
  public static EjbHelper getEjbHelper() {
    return ourInstance;
  }

  @NotNull
  public EjbClassRole[] getEjbRoles(@Nullable PsiClass psiClass) {
    return OldEjbRolesUtil.getEjbRoles(psiClass);
  }

  @Nullable
  public EjbClassRole getEjbRole(@Nullable PsiClass psiClass) {
    return OldEjbRolesUtil.getEjbRole(psiClass);
  }

  @NotNull
  public EjbMethodRole[] getEjbRoles(@Nullable PsiMethod method) {
    return OldEjbRolesUtil.getEjbRoles(method);
  }

  @Nullable
  public EjbMethodRole getEjbRole(@Nullable PsiMethod method) {
    return OldEjbRolesUtil.getEjbRole(method);
  }

  /** The actions that add a bean to the facet's descriptor; the project has no such actions, so the group is empty. */
  @NotNull
  public ActionGroup createAddEjbActionGroup(@NotNull EjbFacet facet) {
    return new DefaultActionGroup();
  }
}
