/*
 * Maps between interface methods and the bean-class methods that implement them, using naming
 * rules plus parameter matching. A declaration role turns its own method name into the bean-class
 * name and searches the ejb-class. The static helpers serve EjbMethodRoleImpl for the reverse
 * direction, and both directions filter candidates through sameParameters.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A method's role in a bean interface (a declaration role): create and finder methods of homes are implemented by the bean
 * class's ejbCreate.../ejbFind... methods, home methods by ejbHome..., business methods by the same method.
 */
public class EjbDeclMethodRoleImpl extends EjbMethodRoleImpl implements EjbDeclMethodRole {
  public EjbDeclMethodRoleImpl(@NotNull EjbMethodRoleEnum type, @NotNull PsiMethod method, @NotNull EjbClassRole classRole) {
    super(type, method, classRole);
  }

  @NotNull
  public PsiMethod[] findImplementationsInEjbClass() {
    final PsiClass ejbClass = getEnterpriseBean().getEjbClass().getValue();
    final String implName = getImplementationName(getType(), getMethod().getName());
    // The ejb-class may be unresolved, and kinds without a naming rule get a null name; in either
    // case there is nothing to search and the result is empty.
    if (ejbClass == null || implName == null) return PsiMethod.EMPTY_ARRAY;
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    // Passing true includes inherited methods, so implementations in superclasses of the bean
    // class are found; overloads are then filtered by parameter types.
    for (PsiMethod m : ejbClass.findMethodsByName(implName, true)) {
      if (sameParameters(m, getMethod())) result.add(m);
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  public PsiMethod[] findAllDeclarations() {
    return new PsiMethod[]{getMethod()};
  }

  /** The bean-class name of a declared method: create -> ejbCreate, findX -> ejbFindX, home method x -> ejbHomeX. */
  @Nullable
  static String getImplementationName(@NotNull EjbMethodRoleEnum type, @NotNull String name) {
    switch (type) {
      case EJB_METHOD_ROLE_CREATE_DECL:
        // For example, create becomes ejbCreate and createWithName becomes ejbCreateWithName; a
        // finder findByKey likewise becomes ejbFindByKey, since the find prefix is kept.
        return "ejb" + capitalize(name);
      case EJB_METHOD_ROLE_FINDER_DECL:
        return "ejb" + capitalize(name);
      case EJB_METHOD_ROLE_HOME_METHOD_DECL:
        return "ejbHome" + capitalize(name);
      case EJB_METHOD_ROLE_BUSINESS_METHOD_DECL:
      case EJB_METHOD_ROLE_CMP_GETTER_DECL:
      case EJB_METHOD_ROLE_CMP_SETTER_DECL:
      case EJB_METHOD_ROLE_CMR_GETTER_DECL:
      case EJB_METHOD_ROLE_CMR_SETTER_DECL:
        // Business and CMP/CMR accessor declarations are implemented under the same name.
        // Implementation kinds fall to default and get null.
        return name;
      default:
        return null;
    }
  }

  /** The interface name of a bean-class method (the reverse of getImplementationName). */
  @Nullable
  static String getDeclarationName(@NotNull EjbMethodRoleEnum type, @NotNull String name) {
    switch (type) {
      case EJB_METHOD_ROLE_CREATE_IMPL:
      case EJB_METHOD_ROLE_FINDER_IMPL:
        // Strips the three-letter ejb prefix and lowers the next letter, so ejbCreate gives create
        // and ejbFindByKey gives findByKey. A name without the prefix, or exactly ejb, gives null.
        return name.startsWith("ejb") && name.length() > 3 ? decapitalize(name.substring(3)) : null;
      case EJB_METHOD_ROLE_HOME_METHOD_IMPL:
        // Strips the seven-letter ejbHome prefix, so ejbHomeCountAll gives countAll; the plain ejb
        // rule would have left Home in the name.
        return name.startsWith("ejbHome") && name.length() > 7 ? decapitalize(name.substring(7)) : null;
      case EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL:
      case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
      case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
      case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
      case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
        return name;
      default:
        return null;
    }
  }

  /** The interfaces that declare methods of this kind for the bean. */
  @NotNull
  static List<PsiClass> getInterfaces(@Nullable EnterpriseBean bean, @NotNull EjbMethodRoleEnum type) {
    final List<PsiClass> result = new ArrayList<PsiClass>();
    if (bean == null) return result;
    // Create, finder and home-method implementations are declared in home interfaces. Every other
    // kind is searched in the component, business and endpoint interfaces.
    final boolean homeMethod = type == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_IMPL || type == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_IMPL ||
                               type == EjbMethodRoleEnum.EJB_METHOD_ROLE_HOME_METHOD_IMPL;
    if (bean instanceof EjbWithHome) {
      final EjbWithHome withHome = (EjbWithHome)bean;
      for (GenericValue<PsiClass> value : homeMethod ? new GenericValue[]{withHome.getHome(), withHome.getLocalHome()}
                                                     : new GenericValue[]{withHome.getRemote(), withHome.getLocal()}) {
        if (value.getValue() != null) result.add(value.getValue());
      }
    }
    if (!homeMethod) {
      for (GenericValue<PsiClass> value : bean.getBusinessInterfaces()) {
        // A business interface may repeat a remote or local interface already added, so duplicates
        // are skipped and the same declaration is not matched twice.
        if (value.getValue() != null && !result.contains(value.getValue())) result.add(value.getValue());
      }
      if (bean instanceof SessionBean && ((SessionBean)bean).getServiceEndpoint().getValue() != null) {
        result.add(((SessionBean)bean).getServiceEndpoint().getValue());
      }
    }
    return result;
  }

  static boolean sameParameters(@NotNull PsiMethod a, @NotNull PsiMethod b) {
    final PsiParameter[] pa = a.getParameterList().getParameters();
    final PsiParameter[] pb = b.getParameterList().getParameters();
    if (pa.length != pb.length) return false;
    for (int i = 0; i < pa.length; i++) {
      // Compares types by position using canonical text and ignores parameter names; two
      // parameterless methods match.
      if (!pa[i].getType().getCanonicalText().equals(pb[i].getType().getCanonicalText())) return false;
    }
    return true;
  }

  private static String capitalize(String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  private static String decapitalize(String s) {
    return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }
}
