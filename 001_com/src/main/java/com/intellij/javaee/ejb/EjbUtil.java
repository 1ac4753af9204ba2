/*
 * Static helpers over the EJB model, used to answer questions about beans, the facets that hold
 * them and the classes and methods that play EJB roles. Version lookups go from a facet or bean to
 * its ejb-jar.xml, with fixed defaults when there is none. Bean lookups walk the EJB facets of one
 * facet, one module or the whole project, through getFacets and getAllEjbs. Method and field
 * helpers rely on OldEjbRolesUtil for the roles of a class or method, and on PropertyUtil for
 * getter and setter naming. Parameter lists are matched by sameParameters, which compares only the
 * canonical text of each parameter type.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.UserResponse;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.ejb.role.*;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.*;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/**
 * Helpers of the EJB model: beans and their facets and versions, CMP/CMR fields and their accessors, business methods.
 */
public class EjbUtil {
  private EjbUtil() {
  }

  // ---- facets and versions

  @Nullable
  public static EjbFacet getEjbFacet(@Nullable PsiElement element) {
    // All three overloads ask JavaeeFacetUtil for the facet with EjbFacet.ID; they differ only in
    // whether they start from a PSI element, a model element or a file.
    return JavaeeFacetUtil.getInstance().getJavaeeFacet(element, EjbFacet.ID);
  }

  @Nullable
  public static EjbFacet getEjbFacet(@NotNull JavaeeModelElement element) {
    return JavaeeFacetUtil.getInstance().getJavaeeFacet(element, EjbFacet.ID);
  }

  @Nullable
  public static EjbFacet getEjbFacet(@Nullable VirtualFile file, @NotNull Project project) {
    return JavaeeFacetUtil.getInstance().getJavaeeFacet(file, EjbFacet.ID, project);
  }

  /** The version of the facet's ejb-jar.xml; without one, EJB 3.1 (annotations only). */
  @NotNull
  public static EjbDescriptorVersion getVersion(@Nullable EjbFacet facet) {
    // No facet, or a facet without a descriptor root, yields EJB_VERSION_3_1 here, while
    // getEjbJarVersion(null) yields 3.0, so the two defaults differ.
    final EjbJar root = facet == null ? null : facet.getXmlRoot();
    return root == null ? EjbDescriptorVersion.EJB_VERSION_3_1 : getEjbJarVersion(DomUtil.getFile(root));
  }

  /** The version of the bean: that of its descriptor, or EJB 3.0 for annotated beans without one. */
  @NotNull
  public static EjbDescriptorVersion getVersion(@NotNull EnterpriseBean bean) {
    // Finds the XML element behind the merged bean; when it exists, the descriptor that declares
    // the bean decides the version.
    final DomElement dom = ModelMergerUtil.getImplementation(bean, DomElement.class);
    if (dom != null) return getEjbJarVersion(DomUtil.getFile(dom));
    final EjbFacet facet = getEjbFacet(bean);
    // A bean with no XML behind it takes its facet's version; a facet without a descriptor then
    // gives 3.1, and a bean without any facet gives 3.0.
    return facet == null ? EjbDescriptorVersion.EJB_VERSION_3_0 : getVersion(facet);
  }

  /** The version an ejb-jar.xml declares (its version attribute or DOCTYPE); EJB 3.0 when it says nothing. */
  @NotNull
  public static EjbDescriptorVersion getEjbJarVersion(@Nullable XmlFile file) {
    // A missing file or an empty document falls back to 3.0.
    if (file == null || file.getRootTag() == null) return EjbDescriptorVersion.EJB_VERSION_3_0;
    // A non-null result from the version attribute wins; the DOCTYPE is consulted only when it is
    // null.
    final EjbDescriptorVersion byAttribute = EjbDescriptorVersion.fromString(file.getRootTag().getAttributeValue("version"));
    if (byAttribute != null) return byAttribute;
    // Null-safe walk from document to prolog to doctype, giving null at the first missing link.
    final String publicId = file.getDocument() == null || file.getDocument().getProlog() == null || file.getDocument().getProlog().getDoctype() == null
                            ? null : file.getDocument().getProlog().getDoctype().getPublicId();
    if (publicId != null) {
      // The "1.1" test runs before "2.0", so a public id containing both maps to 1.1; an id
      // matching neither falls through to 3.0.
      if (publicId.contains("1.1")) return EjbDescriptorVersion.EJB_VERSION_1_1;
      if (publicId.contains("2.0")) return EjbDescriptorVersion.EJB_VERSION_2_0;
    }
    return EjbDescriptorVersion.EJB_VERSION_3_0;
  }

  /** The highest version among the facets the class has roles in. */
  @NotNull
  public static EjbDescriptorVersion getMaxEjbVersion(@Nullable PsiClass psiClass) {
    // Starts at the lowest version, so a class with no roles, or a null class, yields 1.1;
    // compareTo keeps the highest version seen over all roles.
    EjbDescriptorVersion result = EjbDescriptorVersion.EJB_VERSION_1_1;
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(psiClass)) {
      final EjbDescriptorVersion version = getVersion(role.getFacet());
      if (version.compareTo(result) > 0) result = version;
    }
    return result;
  }

  // ---- beans

  @NotNull
  public static List<EnterpriseBean> getAllEjbs(@NotNull EnterpriseBeanSet beans) {
    // Sessions first, then entities, then message-driven beans; findEjbByLink picks the first
    // match in this order.
    final List<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    result.addAll(beans.getSessions());
    result.addAll(beans.getEntities());
    result.addAll(beans.getMessageDrivens());
    return result;
  }

  /** The beans and interceptors of the EJB facets (of the module, or of the project). */
  @NotNull
  public static List<EnvironmentGroup> getAllEnvironmentGroups(@NotNull Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    final List<EnvironmentGroup> result = new ArrayList<EnvironmentGroup>();
    for (EjbFacet f : getFacets(project, module, facet)) {
      result.addAll(getAllEjbs(f.getMergedRoot().getEnterpriseBeans()));
      result.addAll(f.getMergedRoot().getInterceptors().getInterceptors());
    }
    return result;
  }

  @NotNull
  static List<EjbFacet> getFacets(@NotNull Project project, @Nullable Module module, @Nullable EjbFacet facet) {
    // An explicit facet wins outright; otherwise a module limits the search to its facets, and
    // with neither, every module of the project is scanned.
    if (facet != null) return Collections.singletonList(facet);
    final List<EjbFacet> result = new ArrayList<EjbFacet>();
    for (Module m : module != null ? new Module[]{module} : ModuleManager.getInstance(project).getModules()) {
      result.addAll(EjbFacet.getInstances(m));
    }
    return result;
  }

  /** The beans and interceptors whose classes are in the file. */
  @NotNull
  public static List<EnvironmentGroup> getEnterpriseBeansAndInterceptors(@NotNull VirtualFile file, @NotNull Project project) {
    final List<EnvironmentGroup> result = new ArrayList<EnvironmentGroup>();
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    // Files that hold no classes give an empty list.
    if (!(psiFile instanceof PsiClassOwner)) return result;
    for (PsiClass psiClass : ((PsiClassOwner)psiFile).getClasses()) {
      for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(psiClass)) {
        // A role contributes its bean if it has one, else its interceptor; the contains check
        // keeps one entry when several classes of the file belong to the same bean.
        final EnvironmentGroup group = role.getEnterpriseBean() != null ? role.getEnterpriseBean() : role.getInterceptor();
        if (group != null && !result.contains(group)) result.add(group);
      }
    }
    return result;
  }

  @Nullable
  public static EnterpriseBean findEjbByName(@NotNull Module module, @Nullable String name) {
    // A null name returns null without scanning any facet.
    if (name == null) return null;
    for (EjbFacet facet : EjbFacet.getInstances(module)) {
      for (EnterpriseBean bean : getAllEjbs(facet.getMergedRoot().getEnterpriseBeans())) {
        // Returns the first bean of that name, in the order of the module's facets and then of
        // getAllEjbs.
        if (name.equals(bean.getEjbName().getValue())) return bean;
      }
    }
    return null;
  }

  @Nullable
  public static Interceptor findInterceptorByClassName(@NotNull InterceptorSet interceptors, @Nullable String className) {
    if (className == null) return null;
    for (Interceptor interceptor : interceptors.getInterceptors()) {
      // Matches the class name as written in the model, so it works even when the class does not
      // resolve.
      if (className.equals(interceptor.getInterceptorClass().getStringValue())) return interceptor;
    }
    return null;
  }

  /**
   * The beans an ejb-link names: "name" or "path/to/module.jar#name" (the part after '#' counts), in the EJB facet (for
   * another Java EE facet, in the EJB facets of its module; without a facet, in all EJB facets); with a bean interface, only
   * beans that offer it.
   */
  @NotNull
  public static List<EnterpriseBean> findEjbsByLink(@Nullable JavaeeFacet facet, @Nullable PsiClass beanInterface, @Nullable String link) {
    final List<EnterpriseBean> result = new ArrayList<EnterpriseBean>();
    final List<EjbFacet> facets = new ArrayList<EjbFacet>();
    // An EJB facet is searched alone; another Java EE facet means the EJB facets of its module;
    // with no facet, all project facets are searched only when an interface gives a project,
    // otherwise the list stays empty and nothing is found.
    if (facet instanceof EjbFacet) facets.add((EjbFacet)facet);
    else if (facet != null) facets.addAll(EjbFacet.getInstances(facet.getModule()));
    else if (beanInterface != null) facets.addAll(getFacets(beanInterface.getProject(), null, null));
    // Keeps the part after '#': "app.jar#Foo" has '#' at index 7, so substring(8) is "Foo";
    // without '#', indexOf is -1 and the whole link is kept.
    final String name = link == null ? null : link.substring(link.indexOf('#') + 1);
    for (EjbFacet f : facets) {
      for (EnterpriseBean bean : getAllEjbs(f.getMergedRoot().getEnterpriseBeans())) {
        // A non-empty name must equal the bean's ejb-name, and an interface, if given, must be
        // offered by the bean.
        if (name != null && !name.isEmpty() && !name.equals(bean.getEjbName().getValue())) continue;
        if (beanInterface != null && !offersInterface(bean, beanInterface)) continue;
        // With a null or empty name, a bean counts only through a given interface, so an empty
        // link with no interface finds nothing, while "app.jar#" with an interface returns every
        // bean offering it.
        if (name == null || name.isEmpty()) {
          if (beanInterface == null) continue;
        }
        result.add(bean);
      }
    }
    return result;
  }

  @Nullable
  public static EnterpriseBean findEjbByLink(@Nullable JavaeeFacet facet, @Nullable PsiClass beanInterface, @Nullable String link) {
    final List<EnterpriseBean> beans = findEjbsByLink(facet, beanInterface, link);
    // The first match, in the order of facets and then of getAllEjbs; null when none is found.
    return beans.isEmpty() ? null : beans.get(0);
  }

  private static boolean offersInterface(EnterpriseBean bean, PsiClass anInterface) {
    // A class without a qualified name (anonymous or local) never matches.
    final String name = anInterface.getQualifiedName();
    if (name == null) return false;
    // Builds a new list, so adding the bean class and the EJB 2 interfaces does not change the
    // bean's own collection.
    final List<GenericValue<PsiClass>> values = new ArrayList<GenericValue<PsiClass>>(bean.getBusinessInterfaces());
    values.add(bean.getEjbClass());
    if (bean instanceof EjbWithHome) {
      final EjbWithHome withHome = (EjbWithHome)bean;
      values.addAll(Arrays.asList(withHome.getHome(), withHome.getRemote(), withHome.getLocalHome(), withHome.getLocal()));
    }
    for (GenericValue<PsiClass> value : values) {
      // The name check matches even an unresolved value; the isInheritor check (deep) also accepts
      // a bean type that extends or implements the requested interface.
      if (name.equals(value.getStringValue())) return true;
      final PsiClass c = value.getValue();
      if (c != null && c.isInheritor(anInterface, true)) return true;
    }
    return false;
  }

  /** The remote (or local) component and business interfaces of the bean. */
  @NotNull
  public static List<PsiClass> getComponentInterfaces(@NotNull EnterpriseBean bean, boolean remote) {
    final List<PsiClass> result = new ArrayList<PsiClass>();
    if (bean instanceof EjbWithHome) {
      // The flag picks the remote or the local component interface of an EJB 2 style bean;
      // unresolved values are skipped.
      final PsiClass c = remote ? ((EjbWithHome)bean).getRemote().getValue() : ((EjbWithHome)bean).getLocal().getValue();
      if (c != null) result.add(c);
    }
    if (bean instanceof SessionBean) {
      for (GenericValue<PsiClass> value : remote ? ((SessionBean)bean).getBusinessRemotes() : ((SessionBean)bean).getBusinessLocals()) {
        // Business interfaces of a session bean are added after the component interface, skipping
        // unresolved ones and any already present.
        if (value.getValue() != null && !result.contains(value.getValue())) result.add(value.getValue());
      }
    }
    return result;
  }

  /** Whether the bean class implements the EJB 2 bean interface of its kind (javax.ejb.SessionBean...). */
  public static boolean implementsStandardEjbInterface(@Nullable EnterpriseBean bean) {
    if (bean == null) return false;
    final PsiClass ejbClass = bean.getEjbClass().getValue();
    final EnterpriseBeanType type = EnterpriseBeanType.getEnterpriseBeanType(bean);
    // Both the bean class and its bean type are needed; without either the answer is false.
    if (ejbClass == null || type == null) return false;
    // Compares the qualified name of each supertype of the bean class with the standard interface
    // of the bean's type.
    for (PsiClass c : com.intellij.jam.model.util.JamCommonUtil.getSuperClassList(ejbClass)) {
      if (type.getStandardInterface().equals(c.getQualifiedName())) return true;
    }
    return false;
  }

  public static boolean isCMP(@Nullable EnterpriseBean bean, @NotNull CmpVersion version) {
    if (!(bean instanceof EntityBean)) return false;
    final EntityBean entity = (EntityBean)bean;
    // A bean with bean-managed persistence, or with none declared, is never CMP.
    if (entity.getPersistenceType().getValue() != PersistenceType.CONTAINER) return false;
    final CmpVersion cmpVersion = entity.getCmpVersion().getValue();
    // A missing cmp-version counts as 2.x: a container-managed entity without it gives true for
    // CmpVersion_2_X and false for CmpVersion_1_X.
    return (cmpVersion == null ? CmpVersion.CmpVersion_2_X : cmpVersion) == version;
  }

  /** Whether the class plays the role (for some bean) and is not nested in another class. */
  public static boolean isTopLevelClass(@Nullable PsiClass psiClass, @NotNull EjbClassRoleEnum type, @NotNull EjbClassRole[] roles) {
    // Nested classes are rejected; the roles come from the caller, and only their types are
    // compared with the one asked for.
    if (psiClass == null || psiClass.getContainingClass() != null) return false;
    for (EjbClassRole role : roles) {
      if (role.getType() == type) return true;
    }
    return false;
  }

  @NotNull
  public static Collection<? extends com.intellij.javaee.ejb.EjbMethod> getEjbMethods(@NotNull EnterpriseBean bean) {
    return bean.getEjbMethods();
  }

  // ---- methods

  /** Whether the method implements a method of one of the interfaces (same name and parameter types). */
  public static boolean isInheritedFromBusinessInterface(@NotNull PsiMethod method, @NotNull Collection<PsiClass> interfaces) {
    for (PsiClass anInterface : interfaces) {
      // Looks through the inherited methods of each interface by name, then compares parameter
      // types only, not return types or throws lists.
      for (PsiMethod m : anInterface.findMethodsByName(method.getName(), true)) {
        if (sameParameters(m, method)) return true;
      }
    }
    return false;
  }

  /** A finder that returns many beans (a Collection or an Enumeration). */
  public static boolean isCollectionFinderMethod(@NotNull PsiMethod method) {
    final PsiType type = method.getReturnType();
    if (!(type instanceof PsiClassType)) return false;
    // The raw type is used, so Collection<Foo> counts; subtypes such as List do not, because only
    // the two exact names match.
    final String name = ((PsiClassType)type).rawType().getCanonicalText();
    return "java.util.Collection".equals(name) || "java.util.Enumeration".equals(name);
  }

  /** The interface methods the bean-class method implements (an interface method gives itself; never its implementations). */
  @NotNull
  public static PsiMethod[] findEjbDeclarations(@NotNull PsiMethod method) {
    // LinkedHashSet drops declarations reached through several roles and keeps the order in which
    // roles report them.
    final Set<PsiMethod> result = new LinkedHashSet<PsiMethod>();
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
      // Only implementation-method roles contribute declarations; other roles add nothing.
      if (role instanceof EjbImplMethodRole) result.addAll(Arrays.asList(((EjbImplMethodRole)role).findAllDeclarations()));
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  /** The bean-class methods that would implement the interface method (their names and signatures). */
  @NotNull
  public static PsiMethod[] suggestImplementations(@NotNull PsiMethod method) {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    final PsiElementFactory factory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
      // One suggestion per declaration role of the method; roles whose kind has no implementation
      // name are skipped.
      if (!(role instanceof EjbDeclMethodRole)) continue;
      final String name = implementationName(role.getType(), method.getName());
      if (name == null) continue;
      // Entity beans supply their primary-key class; for other beans, or an unresolved key class,
      // create methods return void.
      final PsiClass pkClass = role.getEnterpriseBean() instanceof EntityBean ? ((EntityBean)role.getEnterpriseBean()).getPrimKeyClass().getValue() : null;
      final PsiType createType = pkClass == null ? PsiType.VOID : factory.createType(pkClass);
      // Only create declarations take the key type; finders, home and business methods keep the
      // interface method's return type, e.g. create(String id) on an entity with key class FooPK
      // becomes "public FooPK ejbCreate(String id) {}".
      final PsiType returnType = role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL ? createType : method.getReturnType();
      // The interface method is passed as context, so type names in the text resolve as they do in
      // its file.
      result.add(factory.createMethodFromText(methodText(name, returnType, method), method));
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  private static String methodText(String name, PsiType returnType, PsiMethod method) {
    // Builds "public <return> <name>(<type> <param>, ...) {}", writing void when there is no
    // return type, as for a constructor.
    final StringBuilder text = new StringBuilder("public ").append(returnType == null ? "void" : returnType.getCanonicalText()).append(' ')
      .append(name).append('(');
    final PsiParameter[] parameters = method.getParameterList().getParameters();
    for (int i = 0; i < parameters.length; i++) {
      if (i > 0) text.append(", ");
      text.append(parameters[i].getType().getCanonicalText()).append(' ').append(parameters[i].getName());
    }
    return text.append(") {}").toString();
  }

  @Nullable
  private static String implementationName(EjbMethodRoleEnum type, String name) {
    // Upper-cases only the first character, e.g. "findAll" becomes "FindAll"; an empty name is
    // left as is, so charAt is never reached on it.
    final String capitalized = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    switch (type) {
      case EJB_METHOD_ROLE_CREATE_DECL:
      case EJB_METHOD_ROLE_FINDER_DECL:
        // Create and finder declarations map to ejbCreate... and ejbFind...; home methods get the
        // ejbHome prefix; business methods keep their name.
        return "ejb" + capitalized;
      case EJB_METHOD_ROLE_HOME_METHOD_DECL:
        return "ejbHome" + capitalized;
      case EJB_METHOD_ROLE_BUSINESS_METHOD_DECL:
        return name;
      // Any other role kind has no implementation name, and the caller skips it.
      default:
        return null;
    }
  }

  /** Drops what a bean-class method doesn't need (RemoteException in its throws list). */
  public static void tuneMethodForEjb(@Nullable EjbClassRole role, @NotNull PsiMethod declaration, @NotNull PsiMethod implementation)
    throws IncorrectOperationException {
    // Only methods of the bean class itself are changed; other roles, or no role, leave the method
    // untouched.
    if (role == null || role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) return;
    for (PsiJavaCodeReferenceElement reference : implementation.getThrowsList().getReferenceElements()) {
      // Walks the array of throws references taken before any deletion, removing each
      // RemoteException entry.
      if ("java.rmi.RemoteException".equals(reference.getQualifiedName())) reference.delete();
    }
  }

  /** The interface methods a bean class still has to implement. */
  @NotNull
  public static PsiMethod[] getEjbMethodsToImplement(@NotNull PsiClass aClass) {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      // Only bean-class roles that resolve to a bean are checked.
      if (role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS || role.getEnterpriseBean() == null) continue;
      for (PsiClass anInterface : NewEjbRoleHolder.getBusinessAndComponentInterfaces(role.getEnterpriseBean())) {
        for (PsiMethod m : anInterface.getAllMethods()) {
          final PsiClass declaring = m.getContainingClass();
          // Methods declared in javax.ejb types or in Object, and those of classes without a
          // qualified name, are left out as not the bean's to implement.
          if (declaring == null || declaring.getQualifiedName() == null || declaring.getQualifiedName().startsWith("javax.ejb.") ||
              "java.lang.Object".equals(declaring.getQualifiedName())) continue;
          boolean implemented = false;
          for (PsiMethod candidate : aClass.findMethodsByName(m.getName(), true)) {
            // Searches the class and its supertypes by name; an abstract candidate does not count,
            // so a method that is only declared abstract in a superclass is still reported.
            if (sameParameters(candidate, m) && !candidate.hasModifierProperty(PsiModifier.ABSTRACT)) implemented = true;
          }
          // The contains check keeps one entry when the same method comes through several
          // interfaces or roles.
          if (!implemented && !result.contains(m)) result.add(m);
        }
      }
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  // ---- CMP and CMR fields

  public static boolean isPK(@NotNull CmpField field) {
    final EntityBean bean = field.getEntityBean();
    if (bean == null) return false;
    final CmpField pk = bean.getPrimkeyField().getValue();
    // With a primkey-field set, the field is the key if it is that field or has the same field
    // name; without one, it is checked against the compound key fields.
    if (pk != null) return pk.equals(field) || field.getFieldName().getValue() != null && field.getFieldName().getValue().equals(pk.getFieldName().getValue());
    return getPkFields(bean).contains(field);
  }

  /** The CMP fields that make up the primary key: the primkey-field, or the fields the primary key class has. */
  @NotNull
  public static List<CmpField> getPkFields(@Nullable EntityBean bean) {
    final List<CmpField> result = new ArrayList<CmpField>();
    if (bean == null) return result;
    final CmpField pk = bean.getPrimkeyField().getValue();
    // A single primkey-field is the whole key; the primary key class is not consulted.
    if (pk != null) {
      result.add(pk);
      return result;
    }
    final PsiClass pkClass = bean.getPrimKeyClass().getValue();
    if (pkClass == null) return result;
    // Compound key: the CMP fields whose name is a field of the key class or its superclasses,
    // e.g. a key class with id and region picks the CMP fields id and region.
    for (CmpField field : bean.getCmpFields()) {
      final String name = field.getFieldName().getValue();
      if (name != null && pkClass.findFieldByName(name, true) != null) result.add(field);
    }
    return result;
  }

  @Nullable
  public static EntityBean getEntityBean(@NotNull CmrField field) {
    return field.getEntityBean();
  }

  /** The field's type: the result of its getter in the bean class, else of a field of that name in the bean class. */
  @Nullable
  public static PsiType findType(@Nullable JavaeeModelElement field) {
    // A CmpField is named by its field-name and a CmrField by its cmr-field-name; any other
    // element, or null, gives no bean and no name, so the result is null.
    final EntityBean bean = field instanceof CmpField ? ((CmpField)field).getEntityBean() : field instanceof CmrField ? ((CmrField)field).getEntityBean() : null;
    final String name = field instanceof CmpField ? ((CmpField)field).getFieldName().getValue() : field instanceof CmrField ? ((CmrField)field).getCmrFieldName().getValue() : null;
    if (bean == null || name == null) return null;
    final PsiClass ejbClass = bean.getEjbClass().getValue();
    if (ejbClass == null) return null;
    // Looks for a non-static getter in the bean class and its superclasses; it wins over a field
    // of the same name.
    final PsiMethod getter = PropertyUtil.findPropertyGetter(ejbClass, name, false, true);
    if (getter != null) return getter.getReturnType();
    final PsiField psiField = ejbClass.findFieldByName(name, true);
    return psiField == null ? null : psiField.getType();
  }

  @Nullable
  public static PsiMethod findGetter(@Nullable PsiClass aClass, @Nullable String name, @Nullable PsiType type, boolean checkSuper) {
    if (aClass == null || name == null) return null;
    final PsiMethod getter = PropertyUtil.findPropertyGetter(aClass, name, false, checkSuper);
    // With no type any getter is accepted; otherwise its return type must be equal, or have the
    // same canonical text.
    return getter != null && (type == null || type.equals(getter.getReturnType()) ||
                              getter.getReturnType() != null && type.getCanonicalText().equals(getter.getReturnType().getCanonicalText())) ? getter : null;
  }

  @Nullable
  public static PsiMethod findSetter(@Nullable PsiClass aClass, @Nullable String name, @Nullable PsiType type, boolean checkSuper) {
    if (aClass == null || name == null) return null;
    final PsiMethod setter = PropertyUtil.findPropertySetter(aClass, name, false, checkSuper);
    // With no type the setter is returned as found; otherwise the canonical text of its first
    // parameter type must match.
    if (setter == null || type == null) return setter;
    return type.getCanonicalText().equals(setter.getParameterList().getParameters()[0].getType().getCanonicalText()) ? setter : null;
  }

  /** The getters and setters of the field in the bean class and its component interfaces. */
  @NotNull
  public static PsiMethod[] getFieldAccessors(@Nullable EntityBean bean, @Nullable String name, @Nullable PsiType type) {
    final List<PsiMethod> result = new ArrayList<PsiMethod>();
    if (bean == null || name == null) return PsiMethod.EMPTY_ARRAY;
    final List<PsiClass> classes = new ArrayList<PsiClass>();
    // Searches the bean class first, then the remote and local component and business interfaces,
    // so accessors come in that order.
    if (bean.getEjbClass().getValue() != null) classes.add(bean.getEjbClass().getValue());
    classes.addAll(getComponentInterfaces(bean, true));
    classes.addAll(getComponentInterfaces(bean, false));
    for (PsiClass aClass : classes) {
      final PsiMethod getter = findGetter(aClass, name, type, true);
      final PsiMethod setter = findSetter(aClass, name, type, true);
      // The same method can be reached through several classes, because the searches include
      // supertypes, so each accessor is kept once.
      if (getter != null && !result.contains(getter)) result.add(getter);
      if (setter != null && !result.contains(setter)) result.add(setter);
    }
    return result.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  public static Collection<PsiElement> collectFieldAccessors(@NotNull CmpField field) {
    // The field type comes from findType, so accessors in the interfaces must use the bean class's
    // type of that field to be found.
    return new ArrayList<PsiElement>(Arrays.asList(getFieldAccessors(field.getEntityBean(), field.getFieldName().getValue(), findType(field))));
  }

  @NotNull
  public static Collection<PsiElement> collectFieldAccessors(@NotNull CmrField field) {
    return new ArrayList<PsiElement>(Arrays.asList(getFieldAccessors(field.getEntityBean(), field.getCmrFieldName().getValue(), findType(field))));
  }

  /** The property name of an accessor (getX/setX/isX gives x), or null. */
  @Nullable
  public static String getEjbFieldNameByAccessor(@NotNull PsiMethod method) {
    return PropertyUtil.getPropertyName(method);
  }

  @Nullable
  public static CmpField getCmpField(@NotNull PsiMethod method) {
    // Scans the CMP fields of each entity bean the method has a role in and returns the first
    // whose field-name equals the accessor's property name.
    final String name = getEjbFieldNameByAccessor(method);
    if (name == null) return null;
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
      if (role.getEnterpriseBean() instanceof EntityBean) {
        for (CmpField field : ((EntityBean)role.getEnterpriseBean()).getCmpFields()) {
          if (name.equals(field.getFieldName().getValue())) return field;
        }
      }
    }
    return null;
  }

  @Nullable
  public static CmrField getCmrField(@NotNull PsiMethod method) {
    // Same search as getCmpField, but matched against cmr-field-name over the CMR fields.
    final String name = getEjbFieldNameByAccessor(method);
    if (name == null) return null;
    for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
      if (role.getEnterpriseBean() instanceof EntityBean) {
        for (CmrField field : ((EntityBean)role.getEnterpriseBean()).getCmrFields()) {
          if (name.equals(field.getCmrFieldName().getValue())) return field;
        }
      }
    }
    return null;
  }

  /** The resource types an injection into the class may have (those of the Java EE environment). */
  @NotNull
  public static Set<String> getAllowedResourceTypeNames(@Nullable PsiClass aClass) {
    // A new set on each call, in this order; the class argument does not change the result.
    return new LinkedHashSet<String>(Arrays.asList("javax.sql.DataSource", "javax.jms.ConnectionFactory", "javax.jms.QueueConnectionFactory",
                                                   "javax.jms.TopicConnectionFactory", "javax.jms.Queue", "javax.jms.Topic",
                                                   "javax.mail.Session", "java.net.URL", "javax.resource.cci.ConnectionFactory",
                                                   "javax.ejb.SessionContext", "javax.ejb.TimerService", "javax.transaction.UserTransaction",
                                                   "java.lang.String", "java.lang.Integer", "java.lang.Boolean"));
  }

  /** Deletes a model element (from its descriptor, or the annotation that declares it), after the user agreed. */
  public static void deleteModelElement(@Nullable Object element, @NotNull UserResponse response) {
    if (element == null) return;
    // Takes the element itself when it is XML, or else the XML element behind a merged model
    // object; without one, nothing is deleted.
    final DomElement dom = element instanceof DomElement ? (DomElement)element : ModelMergerUtil.getImplementation(element, DomElement.class);
    if (dom == null) return;
    // Asks with the element's title; if the user declines, nothing changes, otherwise undefine
    // removes the element from its file.
    if (!response.askUser(JavaeeUtil.getTitle(dom), "Delete " + JavaeeUtil.getTitle(dom) + "?")) return;
    dom.undefine();
  }

  private static boolean sameParameters(PsiMethod a, PsiMethod b) {
    final PsiParameter[] pa = a.getParameterList().getParameters();
    final PsiParameter[] pb = b.getParameterList().getParameters();
    // Parameter lists of different lengths never match; otherwise each position must have the same
    // canonical type text, and parameter names do not matter.
    if (pa.length != pb.length) return false;
    for (int i = 0; i < pa.length; i++) {
      if (!pa[i].getType().getCanonicalText().equals(pb[i].getType().getCanonicalText())) return false;
    }
    return true;
  }
}
