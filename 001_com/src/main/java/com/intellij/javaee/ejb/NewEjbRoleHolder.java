/*
 * Finds which beans and interceptors of the project's EJB facets name a given class, and in what
 * role, by comparing qualified names. It then derives method roles from those class roles. The
 * public lookups gather the facets of all modules and scan each facet's root, either the XML root
 * or the merged root. Every slot that names a class (bean class, home, component and business
 * interfaces, primary key class, service endpoint, interceptor class) adds a role when it matches.
 * getMethodRoles takes these class roles and picks at most one method role per class role. It uses
 * name prefixes, CMP/CMR accessors, or a matching interface method.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.*;
import com.intellij.javaee.model.common.ejb.*;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the roles classes and methods play for the beans and interceptors of the project's EJB facets: from ejb-jar.xml
 * alone (getXmlRoles, which the annotation model itself uses) or from the merged model (getMergedRoles). Classes are matched
 * by qualified name.
 */
public class NewEjbRoleHolder {
  /**
   * The only state. A holder keeps no cache, so each lookup rescans the facets.
   */
  private final Project myProject;

  private NewEjbRoleHolder(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static NewEjbRoleHolder getInstance(@NotNull Project project) {
    // Builds a new holder on every call. This is cheap, because the constructor only stores the
    // project.
    return new NewEjbRoleHolder(project);
  }

  @NotNull
  public List<EjbClassRole> getXmlRoles(@Nullable PsiClass psiClass) {
    final List<EjbClassRole> result = new ArrayList<EjbClassRole>();
    // A class without a qualified name, such as an anonymous or local class, can match nothing, so
    // the list comes back empty.
    if (psiClass == null || psiClass.getQualifiedName() == null) return result;
    for (EjbFacet facet : getFacets()) {
      final EjbJar root = facet.getXmlRoot();
      // Facets without an ejb-jar.xml root add nothing here. The merged lookup below has no such
      // check and reads getMergedRoot for every facet.
      if (root != null) collectClassRoles(psiClass, facet, root, result);
    }
    return result;
  }

  @NotNull
  public List<EjbClassRole> getMergedRoles(@Nullable PsiClass psiClass) {
    final List<EjbClassRole> result = new ArrayList<EjbClassRole>();
    if (psiClass == null || psiClass.getQualifiedName() == null) return result;
    for (EjbFacet facet : getFacets()) {
      collectClassRoles(psiClass, facet, facet.getMergedRoot(), result);
    }
    return result;
  }

  private List<EjbFacet> getFacets() {
    final List<EjbFacet> result = new ArrayList<EjbFacet>();
    // A disposed project yields no facets, so both lookups then return empty lists.
    if (myProject.isDisposed()) return result;
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      result.addAll(EjbFacet.getInstances(module));
    }
    return result;
  }

  private static boolean matches(@NotNull PsiClass psiClass, @Nullable GenericValue<PsiClass> value) {
    if (value == null) return false;
    final String name = psiClass.getQualifiedName();
    // Uses the resolved class's qualified name when there is one, otherwise the raw text. For
    // example, an unresolved value "a.b.FooBean" still matches a class whose qualified name is
    // a.b.FooBean.
    final String valueName = value.getValue() != null ? value.getValue().getQualifiedName() : value.getStringValue();
    // A null or missing value matches nothing.
    return name != null && name.equals(valueName);
  }

  private static void collectClassRoles(@NotNull PsiClass psiClass, @NotNull EjbFacet facet, @NotNull EjbRootElement root,
                                        @NotNull List<EjbClassRole> result) {
    // Sessions first, then entities, then message-driven beans, so roles appear in that order
    // before any interceptor roles.
    final EnterpriseBeanSet beans = root.getEnterpriseBeans();
    final List<EnterpriseBean> all = new ArrayList<EnterpriseBean>();
    all.addAll(beans.getSessions());
    all.addAll(beans.getEntities());
    all.addAll(beans.getMessageDrivens());
    for (EnterpriseBean bean : all) {
      add(result, psiClass, facet, bean, bean.getEjbClass(), EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);
      if (bean instanceof EjbWithHome) {
        final EjbWithHome withHome = (EjbWithHome)bean;
        add(result, psiClass, facet, bean, withHome.getHome(), EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE);
        add(result, psiClass, facet, bean, withHome.getRemote(), EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE);
        add(result, psiClass, facet, bean, withHome.getLocalHome(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
        add(result, psiClass, facet, bean, withHome.getLocal(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE);
      }
      if (bean instanceof EntityBean) {
        add(result, psiClass, facet, bean, ((EntityBean)bean).getPrimKeyClass(), EjbClassRoleEnum.EJB_CLASS_ROLE_PRIMARY_KEY_CLASS);
      }
      if (bean instanceof SessionBean) {
        final SessionBean session = (SessionBean)bean;
        for (GenericValue<PsiClass> value : session.getBusinessLocals()) {
          add(result, psiClass, facet, bean, value, EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE);
        }
        for (GenericValue<PsiClass> value : session.getBusinessRemotes()) {
          add(result, psiClass, facet, bean, value, EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE);
        }
        add(result, psiClass, facet, bean, session.getServiceEndpoint(), EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE);
      }
    }
    // Interceptor roles carry no bean and are added without the contains check that add() uses.
    for (Interceptor interceptor : root.getInterceptors().getInterceptors()) {
      if (matches(psiClass, interceptor.getInterceptorClass())) {
        result.add(new EjbClassRoleImpl(EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS, psiClass, facet, null, interceptor));
      }
    }
  }

  private static void add(List<EjbClassRole> result, PsiClass psiClass, EjbFacet facet, EnterpriseBean bean, GenericValue<PsiClass> value,
                          EjbClassRoleEnum type) {
    if (matches(psiClass, value)) {
      final EjbClassRoleImpl role = new EjbClassRoleImpl(type, psiClass, facet, bean, null);
      // Skips a role the list already contains by equals, for example when the same interface is
      // listed twice among a session's business locals.
      if (!result.contains(role)) result.add(role);
    }
  }

  /** The roles the method plays for the beans its class has roles for. */
  @NotNull
  public static List<EjbMethodRole> getMethodRoles(@NotNull PsiMethod method, @NotNull List<EjbClassRole> classRoles) {
    final List<EjbMethodRole> result = new ArrayList<EjbMethodRole>();
    // Constructors get no roles.
    if (method.isConstructor()) return result;
    final String name = method.getName();
    for (EjbClassRole classRole : classRoles) {
      final EnterpriseBean bean = classRole.getEnterpriseBean();
      // Skips class roles without a bean, which are the interceptor roles, so interceptor methods
      // get no method role here.
      if (bean == null) continue;
      // A bean-class role looks for implementation roles; every other class role looks for
      // declaration roles.
      final EjbMethodRoleEnum type = classRole.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS ? getImplType(method, name, bean)
                                                                                                       : getDeclType(method, name, bean, classRole.getType());
      if (type == null) continue;
      // The role enum decides which kind of role object wraps the method.
      result.add(type.isDeclaration() ? new EjbDeclMethodRoleImpl(type, method, classRole) : new EjbMethodRoleImpl(type, method, classRole));
    }
    return result;
  }

  @Nullable
  private static EjbMethodRoleEnum getImplType(PsiMethod method, String name, EnterpriseBean bean) {
    // Matched by prefix only: for example, "ejbFindByName" becomes FINDER_IMPL whatever its
    // parameters are.
    if (name.startsWith("ejbPostCreate")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_POST_CREATE_IMPL;
    if (name.startsWith("ejbCreate")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_IMPL;
    if (name.startsWith("ejbFind")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_IMPL;
    if (name.startsWith("ejbHome")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_HOME_METHOD_IMPL;
    if (name.startsWith("ejbSelect")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_SELECTOR_IMPL;
    // CMP/CMR accessors are checked only after the lifecycle prefixes have failed.
    final EjbMethodRoleEnum accessor = getAccessorType(method, bean, false);
    if (accessor != null) return accessor;
    // Only public, non-static methods can implement business methods.
    if (!method.hasModifierProperty(PsiModifier.PUBLIC) || method.hasModifierProperty(PsiModifier.STATIC)) return null;
    for (PsiClass anInterface : getBusinessAndComponentInterfaces(bean)) {
      // Includes inherited interface methods, and needs the same name and the same parameter
      // types, compared as text.
      for (PsiMethod declared : anInterface.findMethodsByName(name, true)) {
        if (sameParameters(declared, method)) return EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL;
      }
    }
    return null;
  }

  @Nullable
  private static EjbMethodRoleEnum getDeclType(PsiMethod method, String name, EnterpriseBean bean, EjbClassRoleEnum classRole) {
    final PsiClass declaring = method.getContainingClass();
    // Methods declared in javax.ejb classes themselves get no role.
    if (declaring != null && declaring.getQualifiedName() != null && declaring.getQualifiedName().startsWith("javax.ejb.")) return null;
    if (classRole.isHome()) {
      // On a home interface, names starting with "create" or "find" are create or finder
      // declarations. Any other name, "findAll" excepted, becomes a home method.
      if (name.startsWith("create")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL;
      if (name.startsWith("find")) return EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL;
      return EjbMethodRoleEnum.EJB_METHOD_ROLE_HOME_METHOD_DECL;
    }
    // The bean class is handled elsewhere, and primary key classes get no method roles, so only
    // the component, business and endpoint interfaces go on.
    if (!classRole.isInterface() || classRole == EjbClassRoleEnum.EJB_CLASS_ROLE_PRIMARY_KEY_CLASS) return null;
    // On these interfaces, an accessor of a CMP or CMR field wins; any other method counts as a
    // business method declaration.
    final EjbMethodRoleEnum accessor = getAccessorType(method, bean, true);
    return accessor != null ? accessor : EjbMethodRoleEnum.EJB_METHOD_ROLE_BUSINESS_METHOD_DECL;
  }

  /** A getter or setter of a CMP or CMR field of a container-managed entity bean. */
  @Nullable
  private static EjbMethodRoleEnum getAccessorType(PsiMethod method, EnterpriseBean bean, boolean declaration) {
    if (!(bean instanceof EntityBean)) return null;
    // PropertyUtil derives the property from the accessor name: for example, getPrice gives
    // "price".
    final String property = PropertyUtil.getPropertyName(method);
    if (property == null) return null;
    // Anything that is not a simple getter is treated as a setter here.
    final boolean getter = PropertyUtil.isSimplePropertyGetter(method);
    final EntityBean entity = (EntityBean)bean;
    // CMP fields are checked before CMR fields, so a name found in both yields a CMP role.
    for (CmpField field : entity.getCmpFields()) {
      if (property.equals(field.getFieldName().getValue())) {
        return declaration ? (getter ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_DECL)
                           : (getter ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL);
      }
    }
    for (CmrField field : entity.getCmrFields()) {
      if (property.equals(field.getCmrFieldName().getValue())) {
        return declaration ? (getter ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL)
                           : (getter ? EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL : EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL);
      }
    }
    return null;
  }

  @NotNull
  static List<PsiClass> getBusinessAndComponentInterfaces(@NotNull EnterpriseBean bean) {
    final List<PsiClass> result = new ArrayList<PsiClass>();
    // Component interfaces exist only on beans with a home, so only those beans add their remote
    // and local interfaces.
    if (bean instanceof EjbWithHome) {
      addIfNotNull(result, ((EjbWithHome)bean).getRemote().getValue());
      addIfNotNull(result, ((EjbWithHome)bean).getLocal().getValue());
    }
    // Business interfaces are added for every bean. Unresolved values and classes already in the
    // list are skipped.
    for (GenericValue<PsiClass> value : bean.getBusinessInterfaces()) addIfNotNull(result, value.getValue());
    return result;
  }

  private static void addIfNotNull(List<PsiClass> list, PsiClass c) {
    if (c != null && !list.contains(c)) list.add(c);
  }

  private static boolean sameParameters(PsiMethod a, PsiMethod b) {
    final PsiParameter[] pa = a.getParameterList().getParameters();
    final PsiParameter[] pb = b.getParameterList().getParameters();
    // The counts must be equal first; then each type is compared by its canonical text, position
    // by position.
    if (pa.length != pb.length) return false;
    for (int i = 0; i < pa.length; i++) {
      if (!pa[i].getType().getCanonicalText().equals(pb[i].getType().getCanonicalText())) return false;
    }
    return true;
  }
}
