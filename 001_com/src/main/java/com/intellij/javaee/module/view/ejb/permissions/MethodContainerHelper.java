/*
 * Reads and writes the method elements of an assembly descriptor for a permissions tree of bean,
 * class and method nodes. A subclass supplies the containers, the test of whether a container
 * grants a role, and the container where a new entry goes. MethodPermissionHelper works on method
 * permissions per role or "unchecked", and ExcludeListHelper on the single exclude list. Lookups
 * match entries by bean name, method name and a method-intf derived from the class's role in the
 * bean; setting adds an entry, and clearing removes the matching entries from containers that
 * grant the role. processMethods maps the other way, from entries to tree paths.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.jam.view.JamUserResponse;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.ExcludeList;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodContainer;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.util.ArrayConsumer;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The &lt;method&gt; elements of the method containers of an assembly descriptor (method permissions, the exclude list),
 * read and written at the three levels of the method permissions tree: a bean (method name "*"), one of its classes
 * ("*" for the class's method-intf) and one method of a class (by name, method-intf and parameters when given).
 */
public abstract class MethodContainerHelper {
  @NonNls
  private static final String ANY_METHOD = "*";

  /** The method containers written to. */
  protected abstract List<? extends MethodContainer> getContainers();

  /** Whether the container grants the role (null: the "unchecked" column). */
  protected abstract boolean grants(MethodContainer container, @Nullable String roleName);

  /** The container a new method element goes to for the role, created when there is none. */
  protected abstract MethodContainer getOrCreateContainer(@Nullable String roleName);

  /** Removes the method element from the container, which then no longer grants the role to it. */
  protected void removeMethod(MethodContainer container, Method method, @Nullable String roleName) {
    // The base removal ignores the role; MethodPermissionHelper overrides it to keep the
    // permission's other roles.
    method.undefine();
  }

  @NotNull
  public List<Method> getEjbAttributes(EnterpriseBean ejb) {
    return findMethods(ejb, null, null);
  }

  @NotNull
  public List<Method> getClassAttributes(PsiClass aClass, EnterpriseBean ejb) {
    return findMethods(ejb, aClass, null);
  }

  @NotNull
  public List<Method> getMethodAttributes(PsiMethod method, PsiClass aClass, EnterpriseBean ejb) {
    return findMethods(ejb, aClass, method);
  }

  public void setEjbAttribute(EnterpriseBean ejb, @Nullable String roleName, boolean set, JamUserResponse response) {
    // The bean level passes neither a class nor a method, so the new entry names "*" and has no
    // method-intf.
    setAttribute(ejb, null, null, roleName, set);
  }

  public void setClassAttribute(PsiClass aClass, EnterpriseBean ejb, @Nullable String roleName, boolean set, JamUserResponse response) {
    setAttribute(ejb, aClass, null, roleName, set);
  }

  public void setMethodAttribute(PsiMethod method, PsiClass aClass, EnterpriseBean ejb, @Nullable String roleName, boolean set,
                                 JamUserResponse response) {
    setAttribute(ejb, aClass, method, roleName, set);
  }

  private List<Method> findMethods(EnterpriseBean ejb, @Nullable PsiClass aClass, @Nullable PsiMethod method) {
    List<Method> result = new ArrayList<Method>();
    // With no class the intf is null, so the bean level matches only "*" entries without a
    // method-intf.
    MethodIntf intf = aClass == null ? null : getMethodIntf(ejb, aClass);
    for (MethodContainer container : getContainers()) {
      for (Method m : container.getMethods()) {
        // Entries of other beans are skipped; an entry naming no bean matches only a bean whose
        // ejb-name is also null.
        if (!Comparing.equal(m.getEnterpriseBean().getStringValue(), ejb.getEjbName().getValue())) continue;
        String name = m.getMethod().getStringValue();
        MethodIntf mIntf = m.getMethodIntf().getValue();
        if (method == null) {
          // The bean and class levels need "*" with exactly the level's intf. A local interface
          // class matches only "*" with LOCAL, never a bare "*".
          if (ANY_METHOD.equals(name) && mIntf == intf) result.add(m);
        }
        else if (method.getName().equals(name) && (mIntf == null || mIntf == intf) && paramsMatch(m, method)) {
          result.add(m);
        }
      }
    }
    return result;
  }

  private void setAttribute(EnterpriseBean ejb, @Nullable PsiClass aClass, @Nullable PsiMethod method, @Nullable String roleName, boolean set) {
    if (set) {
      // Setting adds a new entry to the role's container without searching for an existing one.
      Method m = getOrCreateContainer(roleName).addMethod();
      m.getEnterpriseBean().setStringValue(ejb.getEjbName().getValue());
      MethodIntf intf = aClass == null ? null : getMethodIntf(ejb, aClass);
      // A class that the bean doesn't use gives no intf, so the entry gets no method-intf.
      if (intf != null) m.getMethodIntf().setValue(intf);
      m.getMethod().setStringValue(method == null ? ANY_METHOD : method.getName());
      if (method != null) {
        for (PsiParameter parameter : method.getParameterList().getParameters()) {
          // Parameters are written as canonical type texts such as java.lang.String, which
          // paramsMatch accepts.
          m.getMethodParams().addMethodParam().setStringValue(parameter.getType().getCanonicalText());
        }
      }
      return;
    }
    // Clearing removes only the matching entries whose container grants the role; entries held for
    // other roles stay.
    for (Method m : findMethods(ejb, aClass, method)) {
      MethodContainer container = (MethodContainer)m.getParent();
      // The parent is the container holding the entry; an entry without a parent is left alone.
      if (container != null && grants(container, roleName)) removeMethod(container, m, roleName);
    }
  }

  private static boolean paramsMatch(Method m, PsiMethod method) {
    // An entry without a method-params element matches every overload of the name.
    if (m.getMethodParams().getXmlTag() == null) return true;
    List<GenericDomValue<String>> params = m.getMethodParams().getMethodParams();
    PsiParameter[] parameters = method.getParameterList().getParameters();
    // The counts must agree, so an empty method-params element matches only a method without
    // parameters.
    if (params.size() != parameters.length) return false;
    for (int i = 0; i < parameters.length; i++) {
      String type = params.get(i).getStringValue();
      if (type == null) return false;
      String canonical = parameters[i].getType().getCanonicalText();
      // Each type may be written in canonical or short form: for a String parameter both
      // "java.lang.String" and "String" match. A missing type text fails the match.
      if (!type.trim().equals(canonical) && !type.trim().equals(parameters[i].getType().getPresentableText())) return false;
    }
    return true;
  }

  /** The method-intf of the class's role for the bean (null for a class the bean does not use). */
  @Nullable
  private static MethodIntf getMethodIntf(EnterpriseBean ejb, PsiClass aClass) {
    // The mapper returns the role of each class entry of the bean whose class equals aClass; the
    // first role found decides the intf.
    List<EjbClassRoleEnum> roles = EjbCommonModelUtil.collectEjbClasses(ejb, true, true, true,
      (Pair<com.intellij.util.xml.GenericValue<PsiClass>, EjbClassRoleEnum> pair) -> aClass.equals(pair.first.getValue()) ? pair.second : null);
    if (roles.isEmpty()) return null;
    switch (roles.get(0)) {
      case EJB_CLASS_ROLE_HOME_INTERFACE: return MethodIntf.HOME;
      case EJB_CLASS_ROLE_REMOTE_INTERFACE:
      case EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE: return MethodIntf.REMOTE;
      case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE: return MethodIntf.LOCAL_HOME;
      case EJB_CLASS_ROLE_LOCAL_INTERFACE:
      case EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE: return MethodIntf.LOCAL;
      case EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE: return MethodIntf.SERVICE_ENDPOINT;
      // The bean class maps to MESSAGE_ENDPOINT, so its node matches only entries with that
      // method-intf.
      case EJB_CLASS_ROLE_EJB_CLASS: return MethodIntf.MESSAGE_ENDPOINT;
      // Any other role gives null, and that class then matches the same "*" entries as the bean
      // node.
      default: return null;
    }
  }

  /**
   * Hands the tree path of each node a method element of the container stands for to the consumer: [bean] for "*",
   * [bean, class] for "*" of a method-intf, [bean, class, method] for each method of the bean's classes it names.
   */
  public static void processMethods(EjbFacet facet, MethodContainer container, ArrayConsumer<Object> consumer) {
    // Beans are looked up in the facet's merged model.
    List<EnterpriseBean> beans = EjbUtil.getAllEjbs(facet.getMergedRoot().getEnterpriseBeans());
    for (Method m : container.getMethods()) {
      EnterpriseBean ejb = null;
      for (EnterpriseBean bean : beans) {
        // There is no break, so when several beans share a name the last one wins.
        if (Comparing.equal(bean.getEjbName().getValue(), m.getEnterpriseBean().getStringValue())) ejb = bean;
      }
      // An entry naming no known bean produces no path.
      if (ejb == null) continue;
      String name = m.getMethod().getStringValue();
      MethodIntf intf = m.getMethodIntf().getValue();
      // "*" without a method-intf is the bean node itself.
      if (ANY_METHOD.equals(name) && intf == null) {
        consumer.consume(new Object[]{ejb});
        continue;
      }
      for (PsiClass aClass : EjbCommonModelUtil.<PsiClass>collectEjbClasses(ejb, true, true, true, pair -> pair.first.getValue())) {
        MethodIntf classIntf = getMethodIntf(ejb, aClass);
        // "*" with an intf gives the node of each class whose role yields that intf, for example
        // the local interface for LOCAL.
        if (ANY_METHOD.equals(name)) {
          if (intf == classIntf) consumer.consume(new Object[]{ejb, aClass});
          continue;
        }
        // A named method without an intf is searched for in every class of the bean; with an intf,
        // only in the classes of that intf. An entry with no method name gives no method path.
        if (name == null || intf != null && intf != classIntf) continue;
        // Passing true makes the search include inherited methods, so methods of a superinterface
        // are found as well.
        for (PsiMethod method : aClass.findMethodsByName(name, true)) {
          if (paramsMatch(m, method)) consumer.consume(new Object[]{ejb, aClass, method});
        }
      }
    }
  }

  public static boolean containsRoleWithName(MethodPermission permission, @Nullable String roleName) {
    // The unchecked column has no role name, so it never counts as a listed role.
    if (roleName == null) return false;
    for (GenericDomValue<SecurityRole> value : permission.getRoleNames()) {
      if (roleName.equals(value.getStringValue())) return true;
    }
    return false;
  }

  /** The method permissions of an assembly descriptor: a role (or "unchecked") per column. */
  public static class MethodPermissionHelper extends MethodContainerHelper {
    private final AssemblyDescriptor myDescriptor;

    public MethodPermissionHelper(AssemblyDescriptor descriptor) {
      myDescriptor = descriptor;
    }

    protected List<? extends MethodContainer> getContainers() {
      return myDescriptor.getMethodPermissions();
    }

    protected boolean grants(MethodContainer container, @Nullable String roleName) {
      MethodPermission permission = (MethodPermission)container;
      // The unchecked column is granted by permissions marked unchecked, and a role column by
      // permissions that list the role.
      return roleName == null ? Boolean.TRUE.equals(permission.getUnchecked().getValue()) : containsRoleWithName(permission, roleName);
    }

    protected MethodContainer getOrCreateContainer(@Nullable String roleName) {
      for (MethodPermission permission : myDescriptor.getMethodPermissions()) {
        boolean unchecked = Boolean.TRUE.equals(permission.getUnchecked().getValue());
        List<GenericDomValue<SecurityRole>> roles = permission.getRoleNames();
        // A permission is reused only when it holds exactly this column: unchecked with no roles,
        // or this single role without the unchecked mark. A permission shared with other roles is
        // never picked, so adding an entry never grants other roles.
        if (roleName == null ? unchecked && roles.isEmpty()
                             : !unchecked && roles.size() == 1 && roleName.equals(roles.get(0).getStringValue())) {
          return permission;
        }
      }
      // No permission fits, so a new one is made for this column alone.
      MethodPermission permission = myDescriptor.addMethodPermission();
      if (roleName == null) permission.getUnchecked().setValue(Boolean.TRUE);
      else permission.addRoleName().setStringValue(roleName);
      return permission;
    }

    /** The method keeps the permission's other roles: it moves to a permission of those roles. */
    protected void removeMethod(MethodContainer container, Method method, @Nullable String roleName) {
      MethodPermission permission = (MethodPermission)container;
      List<String> others = new ArrayList<String>();
      for (GenericDomValue<SecurityRole> value : permission.getRoleNames()) {
        if (!Comparing.equal(value.getStringValue(), roleName)) others.add(value.getStringValue());
      }
      // Clearing the unchecked column (a null role) drops the unchecked mark, while clearing a
      // role keeps it.
      boolean unchecked = roleName != null && Boolean.TRUE.equals(permission.getUnchecked().getValue());
      // Example: clearing role A from an entry in a permission of roles A and B adds a new
      // permission of B with a copy of the entry, then removes the entry from the original
      // permission.
      if (!others.isEmpty() || unchecked) {
        MethodPermission rest = myDescriptor.addMethodPermission();
        if (unchecked) rest.getUnchecked().setValue(Boolean.TRUE);
        for (String other : others) rest.addRoleName().setStringValue(other);
        rest.addMethod().copyFrom(method);
      }
      method.undefine();
      // A permission left without methods is removed as a whole.
      if (permission.getMethods().isEmpty()) permission.undefine();
    }
  }

  /** The exclude list of an assembly descriptor: the methods no role may call. */
  public static class ExcludeListHelper extends MethodContainerHelper {
    private final ExcludeList myExcludeList;

    public ExcludeListHelper(ExcludeList excludeList) {
      myExcludeList = excludeList;
    }

    protected List<? extends MethodContainer> getContainers() {
      // The exclude list is the only container, for every column.
      return Collections.singletonList(myExcludeList);
    }

    protected boolean grants(MethodContainer container, @Nullable String roleName) {
      // Every column reads the same list, so any matching entry counts for any role.
      return true;
    }

    protected MethodContainer getOrCreateContainer(@Nullable String roleName) {
      return myExcludeList;
    }
  }
}
