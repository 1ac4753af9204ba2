/*
 * Collects beans and interceptors from the merged roots of EJB facets chosen by scope, and lists a
 * bean's class values tagged with their roles. getFacets settles the scope, and getAllEjbs and
 * getAllInterceptors walk the facets it returns. getEjbClassValues builds an ordered list of
 * role-tagged values, which collectEjbClasses and getEjbClasses then filter: the first keeps
 * values that are written or resolve and maps them through a factory, the second keeps distinct
 * resolved classes. No state is shared between calls, and each method returns a new list.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The beans and interceptors of EJB facets, and the classes of a bean by role.
 */
public class EjbCommonModelUtil {
  /**
   * Holds only static helpers, so it is never instantiated.
   */
  private EjbCommonModelUtil() {
  }

  /**
   * Chooses the facets to scan: a given facet alone, even when a module is also passed; else the
   * EJB facets of that module; else those of every module in the project. For example, with facet
   * and module both null and two modules each holding one EJB facet, the result has two facets.
   */
  @NotNull
  private static List<EjbFacet> getFacets(@NotNull Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    final List<EjbFacet> result = new ArrayList<EjbFacet>();
    if (facet != null) {
      result.add(facet);
      return result;
    }
    // Wraps the single module in an array so that the module case and the whole-project case share
    // one loop.
    for (Module m : module != null ? new Module[]{module} : ModuleManager.getInstance(project).getModules()) {
      result.addAll(EjbFacet.getInstances(m));
    }
    return result;
  }

  /** The beans of the facet, or of the module's EJB facets, or of all EJB facets of the project. */
  @NotNull
  public static List<EnterpriseBean> getAllEjbs(@NotNull Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    final List<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    for (EjbFacet f : getFacets(project, module, facet)) {
      // Appends each facet's beans in facet order without removing duplicates, so a bean reached
      // through several facets appears once per facet.
      result.addAll(EjbUtil.getAllEjbs(f.getMergedRoot().getEnterpriseBeans()));
    }
    return result;
  }

  /**
   * Same as the three-argument form with no module and no facet, so it scans every module of the
   * project.
   */
  @NotNull
  public static List<EnterpriseBean> getAllEjbs(@NotNull Project project) {
    return getAllEjbs(project, null, null);
  }

  @NotNull
  public static List<Interceptor> getAllInterceptors(@NotNull Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    final List<Interceptor> result = new ArrayList<Interceptor>();
    for (EjbFacet f : getFacets(project, module, facet)) {
      // Uses the same scope rule as getAllEjbs, appending each facet's interceptor list in facet
      // order.
      result.addAll(f.getMergedRoot().getInterceptors().getInterceptors());
    }
    return result;
  }

  /** The bean's class, home and component interfaces, and business interfaces, as asked, with their roles. */
  @NotNull
  public static List<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>> getEjbClassValues(@NotNull EnterpriseBean ejb, boolean includeClass,
                                                                                       boolean includeComponentInterfaces,
                                                                                       boolean includeBusinessInterfaces) {
    // The order is fixed: bean class; then home, remote, local home and local; then business
    // locals, business remotes and the service endpoint. Example: a session bean with one business
    // local and all flags true yields 1 + 4 + 1 = 6 pairs, or 7 if an endpoint is written.
    final List<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>> result = new ArrayList<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>>();
    if (includeClass) result.add(Pair.create(ejb.getEjbClass(), EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS));
    // Session and entity beans pass this check because both extend EjbWithHome. A message-driven
    // bean does not, so it contributes only its bean class.
    if (includeComponentInterfaces && ejb instanceof EjbWithHome) {
      final EjbWithHome withHome = (EjbWithHome)ejb;
      // These four pairs are added even when the interface is unset, which is why callers filter
      // the list.
      result.add(Pair.create(withHome.getHome(), EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE));
      result.add(Pair.create(withHome.getRemote(), EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE));
      result.add(Pair.create(withHome.getLocalHome(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE));
      result.add(Pair.create(withHome.getLocal(), EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE));
    }
    if (includeBusinessInterfaces && ejb instanceof SessionBean) {
      final SessionBean session = (SessionBean)ejb;
      for (GenericValue<PsiClass> value : session.getBusinessLocals()) {
        result.add(Pair.create(value, EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE));
      }
      for (GenericValue<PsiClass> value : session.getBusinessRemotes()) {
        result.add(Pair.create(value, EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE));
      }
      // Unlike the component interfaces, the endpoint is added only when its text is written.
      if (session.getServiceEndpoint().getStringValue() != null) {
        result.add(Pair.create(session.getServiceEndpoint(), EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE));
      }
    }
    return result;
  }

  /** What the factory makes of each class value (null results left out). */
  @NotNull
  public static <T> List<T> collectEjbClasses(@NotNull EnterpriseBean ejb, boolean includeClass, boolean includeComponentInterfaces,
                                              boolean includeBusinessInterfaces, @NotNull Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, T> factory) {
    final List<T> result = new ArrayList<T>();
    for (Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair : getEjbClassValues(ejb, includeClass, includeComponentInterfaces, includeBusinessInterfaces)) {
      // Skips values that have neither text nor a resolved class. A name that is written but does
      // not resolve still reaches the factory.
      if (pair.first.getStringValue() == null && pair.first.getValue() == null) continue;
      final T t = factory.fun(pair);
      // The factory may return null to drop an entry.
      if (t != null) result.add(t);
    }
    return result;
  }

  /** The classes that resolve. */
  @NotNull
  public static List<PsiClass> getEjbClasses(@NotNull EnterpriseBean ejb, boolean includeClass, boolean includeComponentInterfaces,
                                             boolean includeBusinessInterfaces) {
    final List<PsiClass> result = new ArrayList<PsiClass>();
    for (Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair : getEjbClassValues(ejb, includeClass, includeComponentInterfaces, includeBusinessInterfaces)) {
      final PsiClass psiClass = pair.first.getValue();
      // Unresolved values are skipped, and the contains check keeps only the first role a class
      // appears under. For example, an interface listed as both local and business local is
      // returned once.
      if (psiClass != null && !result.contains(psiClass)) result.add(psiClass);
    }
    return result;
  }
}
