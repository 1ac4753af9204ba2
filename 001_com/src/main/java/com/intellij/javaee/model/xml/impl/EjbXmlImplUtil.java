/*
 * Reads a bean's ejb-jar.xml entries and turns them into facts about each of its methods.
 * getXmlEjbMethods finds the assembly descriptor through getAssemblyDescriptor. It resolves the
 * method elements of container transactions, method permissions and the exclude list through
 * resolve and sameParameters. Each match is folded by get into one XmlEjbMethod per PsiMethod, so
 * facts from several sections meet on the same object. Interceptor bindings and the timeout method
 * are matched by name alone, and findMethods and getTargetMembers are separate lookups for the
 * entity and reference models.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.xml.EnvironmentRef;
import com.intellij.javaee.model.xml.InjectionTarget;
import com.intellij.javaee.model.xml.ejb.*;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.*;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/**
 * Helpers of the ejb-jar.xml model: the assembly descriptor of an element's file, the methods a descriptor names, and the
 * members environment entries are injected into.
 */
public class EjbXmlImplUtil {
  /**
   * Only static helpers; the class has no instances.
   */
  private EjbXmlImplUtil() {
  }

  @Nullable
  public static AssemblyDescriptor getAssemblyDescriptor(@NotNull DomElement element) {
    // The root element of the element's file decides: only an ejb-jar root has an assembly
    // descriptor, and any other root type yields null.
    final DomElement root = element.getRoot().getRootElement();
    return root instanceof EjbJar ? ((EjbJar)root).getAssemblyDescriptor() : null;
  }

  /** The methods of the bean (and its supertypes) with the named method's name and, if given, parameter types. */
  @NotNull
  public static PsiMethod[] findMethods(@Nullable EntityBean entity, @Nullable GenericValue<PsiMethod> method) {
    // With no bean or no method element there is nothing to look up, so the empty array is
    // returned rather than null, as @NotNull requires.
    if (entity == null || method == null) return PsiMethod.EMPTY_ARRAY;
    final PsiMethod resolved = method.getValue();
    // A method element that already resolves wins outright and is returned alone, with no name
    // search.
    if (resolved != null) return new PsiMethod[]{resolved};
    final String name = method.getStringValue();
    if (name == null) return PsiMethod.EMPTY_ARRAY;
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    final com.intellij.javaee.model.common.ejb.EntityBean bean = entity;
    // Searches the bean class, the home and the local home in that order, each with inherited
    // methods (true). A class that doesn't resolve is skipped, and every overload is kept, so two
    // findByName overloads in the home give two entries.
    for (GenericValue<PsiClass> value : Arrays.asList(bean.getEjbClass(), bean.getHome(), bean.getLocalHome())) {
      final PsiClass aClass = value.getValue();
      if (aClass != null) result.addAll(Arrays.asList(aClass.findMethodsByName(name, true)));
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  /** The fields or setters injection-target elements name. */
  @NotNull
  public static List<GenericValue<PsiMember>> getTargetMembers(@NotNull EnvironmentRef ref) {
    // Holds one entry per usable injection target, in document order.
    final List<GenericValue<PsiMember>> result = new ArrayList<GenericValue<PsiMember>>();
    for (InjectionTarget target : ref.getInjectionTargets()) {
      final PsiClass aClass = target.getInjectionTargetClass().getValue();
      final String name = target.getInjectionTargetName().getStringValue();
      // Targets with an unresolved class or no name are dropped rather than added as empty values,
      // so the list can be shorter than the element list.
      if (aClass == null || name == null) continue;
      // A field, declared or inherited, takes precedence; a property setter is looked up only when
      // no field exists, so a target named count matches a field count before a method setCount.
      PsiMember member = aClass.findFieldByName(name, true);
      if (member == null) member = PropertyUtil.findPropertySetter(aClass, name, false, true);
      // If neither a field nor a setter is found, the entry is still added, wrapping a null
      // member.
      result.add(GenericValueImpl.<PsiMember>getInstance(member));
    }
    return result;
  }

  /** The methods of the bean the assembly descriptor names (not by "*"), with what it says about each. */
  @NotNull
  public static List<EjbMethod> getXmlEjbMethods(@NotNull EnterpriseBeanImpl bean) {
    // The name picks out this bean's entries across the descriptor, and the class supplies the
    // candidate methods.
    final String ejbName = ((EjbBase)bean).getEjbName().getValue();
    final PsiClass ejbClass = bean.getEjbClass().getValue();
    final AssemblyDescriptor descriptor = getAssemblyDescriptor(bean);
    // Without a name, a class or a descriptor no section can be matched, so nothing is reported.
    if (ejbName == null || ejbClass == null || descriptor == null) return Collections.emptyList();
    // The LinkedHashMap keeps methods in the order they are first mentioned and maps each
    // PsiMethod to the one XmlEjbMethod that all later sections update.
    final Map<PsiMethod, XmlEjbMethod> result = new LinkedHashMap<PsiMethod, XmlEjbMethod>();
    // For a method named in several container-transaction elements, the last one processed sets
    // the attribute.
    for (ContainerTransaction transaction : descriptor.getContainerTransactions()) {
      for (PsiMethod m : resolve(transaction.getMethods(), ejbName, ejbClass)) {
        get(result, bean, m).myTransAttribute = transaction.getTransAttribute().getValue();
      }
    }
    // Permissions accumulate: unchecked turns permitAll on and nothing turns it off, and role
    // names from every matching permission are appended, so a role can appear twice.
    for (MethodPermission permission : descriptor.getMethodPermissions()) {
      for (PsiMethod m : resolve(permission.getMethods(), ejbName, ejbClass)) {
        final XmlEjbMethod method = get(result, bean, m);
        if (Boolean.TRUE.equals(permission.getUnchecked().getValue())) method.myPermitAll = true;
        method.myRoles.addAll(permission.getRoleNames());
      }
    }
    // Methods on the exclude list are later reported both as deny-all and as excluded.
    for (PsiMethod m : resolve(descriptor.getExcludeList().getMethods(), ejbName, ejbClass)) {
      get(result, bean, m).myExcluded = true;
    }
    for (InterceptorBinding binding : descriptor.getInterceptorBindings()) {
      // Only bindings for this bean that carry a method element count; bindings without one are
      // skipped.
      if (!ejbName.equals(binding.getEnterpriseBean().getStringValue()) || binding.getMethod().getXmlTag() == null) continue;
      final String methodName = binding.getMethod().getMethodName().getStringValue();
      if (methodName == null) continue;
      // Binding methods are matched by name only, so every overload receives the interceptors, and
      // the exclude flags of the last binding processed win.
      for (PsiMethod m : ejbClass.findMethodsByName(methodName, true)) {
        final XmlEjbMethod method = get(result, bean, m);
        method.myInterceptors.addAll(binding.getInterceptorClasses());
        method.myExcludeDefault = binding.getExcludeDefaultInterceptors().getValue();
        method.myExcludeClass = binding.getExcludeClassInterceptors().getValue();
      }
    }
    // The timeout method comes from the bean's own element rather than the assembly descriptor,
    // and it is also matched by name alone.
    final NamedMethod timeout = ((EjbBase)bean).getTimeoutMethod();
    final String timeoutName = timeout.getMethodName().getStringValue();
    if (timeoutName != null) {
      for (PsiMethod m : ejbClass.findMethodsByName(timeoutName, true)) get(result, bean, m).myTimeout = true;
    }
    // Methods mentioned in no section are absent, so the list covers only what the descriptor
    // states.
    return new ArrayList<EjbMethod>(result.values());
  }

  /**
   * Returns the method's existing entry, or creates and registers one; this is what lets the
   * sections above merge onto a single object.
   */
  private static XmlEjbMethod get(Map<PsiMethod, XmlEjbMethod> map, EnterpriseBeanImpl bean, PsiMethod method) {
    XmlEjbMethod result = map.get(method);
    if (result == null) {
      result = new XmlEjbMethod(bean, method);
      map.put(method, result);
    }
    return result;
  }

  /** The bean class's methods the method elements of this bean name by name (and parameter types, if given). */
  private static List<PsiMethod> resolve(List<Method> methods, String ejbName, PsiClass ejbClass) {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    for (Method method : methods) {
      final String name = method.getMethod().getStringValue();
      // Skips elements for other beans, elements with no name and the "*" wildcard, so bean-wide
      // entries add no methods here.
      if (!ejbName.equals(method.getEnterpriseBean().getStringValue()) || name == null || "*".equals(name)) continue;
      final List<GenericDomValue<String>> params = method.getMethodParams().getMethodParams();
      for (PsiMethod psiMethod : ejbClass.findMethodsByName(name, true)) {
        // A method element without a method-params tag matches every overload of the name. With
        // the tag present, even empty, the count and the types must match, so an empty
        // method-params selects only the no-argument overload.
        if (method.getMethodParams().getXmlTag() == null || sameParameters(psiMethod, params)) result.add(psiMethod);
      }
    }
    return result;
  }

  private static boolean sameParameters(PsiMethod method, List<GenericDomValue<String>> params) {
    final PsiParameter[] parameters = method.getParameterList().getParameters();
    // A different parameter count rules the method out before any type is compared.
    if (parameters.length != params.size()) return false;
    for (int i = 0; i < parameters.length; i++) {
      final String expected = params.get(i).getStringValue();
      final String actual = parameters[i].getType().getCanonicalText();
      // Types match exactly or by a dotted suffix in either direction: "String" matches
      // java.lang.String, and "java.util.List" matches a declared List. A param element with no
      // value fails the match.
      if (expected == null || !(expected.equals(actual) || actual.endsWith("." + expected) || expected.endsWith("." + actual))) return false;
    }
    return true;
  }

  /** A business method as the assembly descriptor describes it. */
  private static class XmlEjbMethod extends CommonModelElement.PsiBase implements EjbMethod {
    private final EnterpriseBeanImpl myBean;
    private final PsiMethod myMethod;
    /**
     * Stays null until a container transaction names the method.
     */
    private TransAttribute myTransAttribute;
    private boolean myPermitAll;
    private boolean myExcluded;
    private boolean myTimeout;
    /**
     * Boxed, so a binding that states nothing (null) differs from an explicit false; both flags
     * are set from interceptor bindings.
     */
    private Boolean myExcludeDefault;
    private Boolean myExcludeClass;
    /**
     * Every matching method permission appends to this list, and getRolesAllowed returns the list
     * itself.
     */
    private final List<GenericValue<? extends SecurityRole>> myRoles = new ArrayList<GenericValue<? extends SecurityRole>>();
    private final List<GenericDomValue<PsiClass>> myInterceptors = new ArrayList<GenericDomValue<PsiClass>>();

    XmlEjbMethod(EnterpriseBeanImpl bean, PsiMethod method) {
      myBean = bean;
      myMethod = method;
    }

    @NotNull
    public PsiElement getPsiElement() {
      return myMethod;
    }

    public PsiMethod getPsiMethod() {
      return myMethod;
    }

    public GenericValue<TransAttribute> getTransactionAttribute() {
      return GenericValueImpl.getInstance(myTransAttribute);
    }

    public GenericValue<Boolean> isPermitAll() {
      return GenericValueImpl.getInstance(myPermitAll);
    }

    public GenericValue<Boolean> isDenyAll() {
      // Deny-all is derived from the exclude list, so it agrees with isExcluded.
      return GenericValueImpl.getInstance(myExcluded);
    }

    public Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed() {
      return myRoles;
    }

    public GenericValue<Boolean> isRemoveMethod() {
      // Read from the bean's own XML on each call rather than from the descriptor sections
      // gathered above.
      return GenericValueImpl.getInstance(isNamedIn("remove-method"));
    }

    public GenericValue<Boolean> isRetainIfException() {
      return GenericValueImpl.nullInstance();
    }

    public GenericValue<String> getInit() {
      // The init value is the method's own name when an init-method entry names it; otherwise it
      // wraps null.
      return GenericValueImpl.getInstance(isNamedIn("init-method") ? myMethod.getName() : null);
    }

    /**
     * Scans the direct sub-tags of the bean's tag that have the given name; the method name sits
     * either under bean-method or directly under the entry. It compares only the trimmed name, so
     * every overload of the named method matches.
     */
    private boolean isNamedIn(String tagName) {
      final com.intellij.psi.xml.XmlTag tag = myBean.getXmlTag();
      if (tag == null) return false;
      for (com.intellij.psi.xml.XmlTag child : tag.findSubTags(tagName)) {
        final com.intellij.psi.xml.XmlTag nameTag = child.findFirstSubTag("bean-method") != null
                                                     ? child.findFirstSubTag("bean-method").findFirstSubTag("method-name")
                                                     : child.findFirstSubTag("method-name");
        if (nameTag != null && myMethod.getName().equals(nameTag.getValue().getTrimmedText())) return true;
      }
      return false;
    }

    public GenericValue<Boolean> isTimeoutMethod() {
      return GenericValueImpl.getInstance(myTimeout);
    }

    public GenericValue<Boolean> isExcluded() {
      return GenericValueImpl.getInstance(myExcluded);
    }

    public List<? extends GenericValue<PsiClass>> getMethodInterceptors() {
      return myInterceptors;
    }

    public GenericValue<Boolean> isExcludeDefaultInterceptors() {
      return GenericValueImpl.getInstance(myExcludeDefault);
    }

    public GenericValue<Boolean> isExcludeClassInterceptors() {
      return GenericValueImpl.getInstance(myExcludeClass);
    }

    /**
     * Two entries are equal when both the method and the bean match; hashCode uses only the
     * method, which stays consistent because equal entries share their method.
     */
    public boolean equals(Object o) {
      return o instanceof XmlEjbMethod && ((XmlEjbMethod)o).myMethod.equals(myMethod) && ((XmlEjbMethod)o).myBean.equals(myBean);
    }

    public int hashCode() {
      return myMethod.hashCode();
    }

    public String toString() {
      return "XmlEjbMethod(" + myMethod.getName() + ")";
    }
  }
}
