/*
 * Represents a method's role as a kind, the method, and the class role it came from; the bean,
 * class kind and title are read through these. findAllDeclarations runs the name mapping backwards
 * and searches the bean's interfaces. EjbDeclMethodRoleImpl subclasses it for interface methods.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.PlatformIcons;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

/**
 * A method's role in a bean class (an implementation role).
 */
public class EjbMethodRoleImpl implements EjbImplMethodRole {
  private final EjbMethodRoleEnum myType;
  private final PsiMethod myMethod;
  private final EjbClassRole myClassRole;

  public EjbMethodRoleImpl(@NotNull EjbMethodRoleEnum type, @NotNull PsiMethod method, @NotNull EjbClassRole classRole) {
    myType = type;
    myMethod = method;
    myClassRole = classRole;
  }

  @NotNull
  public EjbMethodRoleEnum getType() {
    return myType;
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }

  @NotNull
  public EnterpriseBean getEnterpriseBean() {
    return myClassRole.getEnterpriseBean();
  }

  @NotNull
  public EjbClassRoleEnum getClassRole() {
    return myClassRole.getType();
  }

  @NotNull
  public EjbClassRole getEjbClassRole() {
    return myClassRole;
  }

  @NotNull
  public String getTitle() {
    return myType.getTitle();
  }

  /** The interface methods of the bean this bean-class method implements. */
  @NotNull
  public PsiMethod[] findAllDeclarations() {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    // For example, ejbCreate(String) as a create implementation maps to create. That name is then
    // searched in the home and local home interfaces, and a match is kept only where its parameter
    // is also a String.
    final String declName = EjbDeclMethodRoleImpl.getDeclarationName(myType, myMethod.getName());
    // Post-create, select and declaration kinds have no declaration name, so they yield no
    // declarations.
    if (declName == null) return PsiMethod.EMPTY_ARRAY;
    for (PsiClass anInterface : EjbDeclMethodRoleImpl.getInterfaces(getEnterpriseBean(), myType)) {
      for (PsiMethod m : anInterface.findMethodsByName(declName, true)) {
        if (EjbDeclMethodRoleImpl.sameParameters(m, myMethod)) result.add(m);
      }
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  public static Icon getIcon(@NotNull EjbMethodRoleEnum type) {
    switch (type) {
      case EJB_METHOD_ROLE_CMP_GETTER_DECL:
      case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
      case EJB_METHOD_ROLE_CMP_SETTER_DECL:
      case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
        return JavaeeIcons.EJB_CMP_FIELD_ICON;
      case EJB_METHOD_ROLE_CMR_GETTER_DECL:
      case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
      case EJB_METHOD_ROLE_CMR_SETTER_DECL:
      case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
        return JavaeeIcons.EJB_CMR_FIELD_ICON;
      default:
        return PlatformIcons.METHOD_ICON;
    }
  }

  public boolean equals(Object o) {
    // Requiring the same runtime class keeps a declaration role from equalling an implementation
    // role with the same fields, which keeps equals symmetric across the subclass.
    return o instanceof EjbMethodRoleImpl && o.getClass() == getClass() && ((EjbMethodRoleImpl)o).myType == myType &&
           ((EjbMethodRoleImpl)o).myMethod.equals(myMethod) && ((EjbMethodRoleImpl)o).myClassRole.equals(myClassRole);
  }

  public int hashCode() {
    // Uses only the method and the kind, both of which equals compares, so equal roles hash alike.
    return myMethod.hashCode() * 31 + myType.hashCode();
  }

  public String toString() {
    return getTitle() + ": " + myMethod.getName();
  }
}
