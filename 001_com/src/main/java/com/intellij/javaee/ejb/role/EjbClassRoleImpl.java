/*
 * Holds one class's role as an immutable tuple of role kind, class, facet, and the bean or
 * interceptor it belongs to, and derives its presentation and lookups from the kind. Interface
 * roles answer findImplementations with the bean's configured class. The static icon and title
 * helpers also serve code that has only the enum.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.psi.PsiClass;
import com.intellij.util.JavaeeIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Objects;

/**
 * A class's role for one bean (or interceptor) of an EJB facet.
 */
public class EjbClassRoleImpl implements EjbClassRole {
  private final EjbClassRoleEnum myType;
  private final PsiClass myClass;
  private final EjbFacet myFacet;
  private final EnterpriseBean myBean;
  private final Interceptor myInterceptor;

  public EjbClassRoleImpl(@NotNull EjbClassRoleEnum type, @NotNull PsiClass psiClass, @NotNull EjbFacet facet, @Nullable EnterpriseBean bean,
                          @Nullable Interceptor interceptor) {
    myType = type;
    myClass = psiClass;
    myFacet = facet;
    myBean = bean;
    myInterceptor = interceptor;
  }

  @NotNull
  public EjbClassRoleEnum getType() {
    return myType;
  }

  @NotNull
  public PsiClass getPsiClass() {
    return myClass;
  }

  @Nullable
  public EnterpriseBean getEnterpriseBean() {
    return myBean;
  }

  @Nullable
  public Interceptor getInterceptor() {
    return myInterceptor;
  }

  @NotNull
  public EjbFacet getFacet() {
    return myFacet;
  }

  public boolean isDeclarationRole() {
    return myType.isInterface();
  }

  @NotNull
  public PsiClass[] findImplementations() {
    // Roles that are not interfaces, and roles without a bean, have no implementations. Otherwise
    // the result holds at most one class, the bean's ejb-class, and is empty while that value is
    // unresolved.
    if (!isDeclarationRole() || myBean == null) return PsiClass.EMPTY_ARRAY;
    final PsiClass ejbClass = myBean.getEjbClass().getValue();
    return ejbClass == null ? PsiClass.EMPTY_ARRAY : new PsiClass[]{ejbClass};
  }

  @Nullable
  public Icon getIcon() {
    return getClassRoleIcon(myType);
  }

  @NotNull
  public String getTitle() {
    return getClassRoleTitle(myType);
  }

  @NotNull
  public static String getClassRoleTitle(@NotNull EjbClassRoleEnum type) {
    return type.getTitle();
  }

  @Nullable
  public static Icon getClassRoleIcon(@NotNull EjbClassRoleEnum type) {
    switch (type) {
      case EJB_CLASS_ROLE_EJB_CLASS:
        return JavaeeIcons.EJB_CLASS_ICON;
      case EJB_CLASS_ROLE_INTERCEPTOR_CLASS:
        return JavaeeIcons.INTERCEPTOR_CLASS_ICON;
      case EJB_CLASS_ROLE_PRIMARY_KEY_CLASS:
        return JavaeeIcons.EJB_PRIMARY_KEY_CLASS;
      // Every constant that reaches here is an interface role. Home and local home interfaces get
      // the home icon; remote, local, business and endpoint interfaces get the plain interface
      // icon.
      default:
        return type.isHome() ? JavaeeIcons.EJB_HOME_INTERFACE_ICON : JavaeeIcons.EJB_INTERFACE_ICON;
    }
  }

  public boolean equals(Object o) {
    if (!(o instanceof EjbClassRoleImpl)) return false;
    final EjbClassRoleImpl that = (EjbClassRoleImpl)o;
    return myType == that.myType && myClass.equals(that.myClass) && Objects.equals(myBean, that.myBean) &&
           Objects.equals(myInterceptor, that.myInterceptor);
  }

  /**
   * Hashes only kind and class, a subset of what equals compares, so equal roles still hash alike
   * while roles of one class for different beans share a bucket.
   */
  public int hashCode() {
    return Objects.hash(myType, myClass);
  }

  public String toString() {
    return getTitle() + " of " + (myBean != null ? myBean.getEjbName().getValue() : myInterceptor != null ? "interceptor" : "?") + ": " +
           myClass.getQualifiedName();
  }
}
