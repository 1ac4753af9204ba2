/*
 * Builds the annotation-driven EJB 3.0 model for the module of one EJB facet. Session beans
 * (stateful, stateless and singleton), message-driven beans and application exceptions are found
 * as annotated classes in the module and its dependencies. They are held in cached values created
 * once in the constructor. Interceptors come from a project-wide cache of classes named in
 * Interceptors annotations, which is then filtered to the same module scope. The bean and
 * interceptor sets are inner views over this shared state, and security roles are gathered from
 * the beans on each call.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.facet.FacetManager;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Key;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbRootElementImpl extends CommonModelElement.ModuleBase implements EjbRootElement {

  /**
   * Project-level cache key for the interceptor classes, shared by every root element in the
   * project.
   */
  private static final Key<CachedValue<Collection<PsiClass>>> INTERCEPTOR_CLASSES_KEY = Key.create("INTERCEPTOR_CLASSES_KEY");
  private final EjbFacet myFacet;
  private final CachedValue<List<SessionBeanImpl>> mySessionBeanValue;
  private final CachedValue<List<MessageDrivenBeanImpl>> myMessageBeanValue;
  private final CachedValue<List<ApplicationExceptionImpl>> myExceptionsValue;


  public EjbRootElementImpl(final EjbFacet facet) {
    myFacet = facet;

    final Project project = myFacet.getModule().getProject();
    // Passing a factory leaves building the scope to the cached values instead of computing it
    // here.
    final Factory<GlobalSearchScope> scopeFactory = this::getScope;
    mySessionBeanValue =
      JamCommonUtil.createClassCachedValue(project, scopeFactory, SessionBeanImpl.STATEFUL_META, SessionBeanImpl.STATELESS_META, SessionBeanImpl.SINGLETON_META);
    myMessageBeanValue = JamCommonUtil.createClassCachedValue(project, scopeFactory, MessageDrivenBeanImpl.MDB_META);
    myExceptionsValue = JamCommonUtil.createClassCachedValue(project, scopeFactory, ApplicationExceptionImpl.APPLICATION_EXCEPTION_META);
  }

  private GlobalSearchScope getScope() {
    return GlobalSearchScope.moduleWithDependenciesScope(myFacet.getModule());
  }

  /**
   * The version is fixed at 3.0, whatever the module contains.
   */
  public GenericValue<String> getVersion() {
    //noinspection deprecation
    return ReadOnlyGenericValue.getInstance(EjbDescriptorVersion.EJB_VERSION_3_0.getValue());
  }

  public List<ApplicationExceptionImpl> getApplicationExceptions() {
    return myExceptionsValue.getValue();
  }

  public EnterpriseBeanSet getEnterpriseBeans() {
    // Each call returns a fresh view, but every view reads the same cached bean lists.
    return new MyEnterpriseBeanSet();
  }

  public InterceptorSet getInterceptors() {
    return new MyInterceptorSet();
  }

  public List<SecurityRole> getSecurityRoles() {
    // The hash set drops a role declared by several beans, and null role values are skipped. The
    // result's order follows the set, not the beans, and Arrays.asList makes a fixed-size list.
    THashSet<SecurityRole> result = new THashSet<>();
    for (SessionBean o : getEnterpriseBeans().getSessions()) {
      for (GenericValue<? extends SecurityRole> value : o.getDeclaredRoles()) {
        ContainerUtil.addIfNotNull(result, value.getValue());
      }
    }
    for (MessageDrivenBean o : getEnterpriseBeans().getMessageDrivens()) {
      for (GenericValue<? extends SecurityRole> value : o.getDeclaredRoles()) {
        ContainerUtil.addIfNotNull(result, value.getValue());
      }
    }
    return Arrays.asList(result.toArray(new SecurityRole[result.size()]));
  }

  @NotNull
  public Module getModule() {
    return myFacet.getModule();
  }

  private class MyEnterpriseBeanSet extends CommonModelElement.ModuleBase implements EnterpriseBeanSet {

    @NotNull
    public Module getModule() {
      return myFacet.getModule();
    }

    public boolean isValid() {
      // The set is valid only while the facet manager still returns this exact facet instance for
      // its type id and name, so a removed or replaced facet makes it invalid.
      return FacetManager.getInstance(myFacet.getModule()).findFacet(myFacet.getTypeId(), myFacet.getName()) == myFacet;
    }

    public List<? extends SessionBean> getSessions() {
      return mySessionBeanValue.getValue();
    }

    /**
     * No entity beans or default interceptors are modelled from annotations, so both lists are
     * empty.
     */
    public List<? extends EntityBean> getEntities() {
      return Collections.emptyList();
    }

    public List<? extends MessageDrivenBean> getMessageDrivens() {
      return myMessageBeanValue.getValue();
    }

    public List<? extends GenericValue<PsiClass>> getDefaultInterceptors() {
      return Collections.emptyList();
    }

  }

  private class MyInterceptorSet extends CommonModelElement.ModuleBase implements InterceptorSet {
    @NotNull
    public Module getModule() {
      return myFacet.getModule();
    }

    public List<? extends Interceptor> getInterceptors() {
      // The interceptor cache spans the whole project, so a class is kept only if its file lies in
      // this module's scope with dependencies. Classes that yield no interceptor element are
      // dropped. Example: if module one uses interceptor A and an unrelated module two uses B,
      // module one sees only A.
      final GlobalSearchScope scope = getScope();
      final ArrayList<InterceptorImpl> result = new ArrayList<>();
      for (PsiClass psiClass : getInterceptorClasses(myFacet.getModule().getProject())) {
        if (!scope.contains(psiClass.getContainingFile().getVirtualFile())) continue;
        ContainerUtil.addIfNotNull(result, InterceptorImpl.INTERCEPTOR_META.getJamElement(psiClass));
      }
      return result;
    }
  }

  public static Collection<PsiClass> getInterceptorClasses(final Project project) {
    final CachedValuesManager manager = CachedValuesManager.getManager(project);
    // The set is computed once per project and reused until an out-of-code-block PSI change bumps
    // the modification count.
    return manager.getCachedValue(project, INTERCEPTOR_CLASSES_KEY, () -> new CachedValueProvider.Result<Collection<PsiClass>>(calculateInterceptorClasses(project),
      PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT), false);
  }

  private static Collection<PsiClass> calculateInterceptorClasses(final Project project) {
    // While indexes are being built no search can run, so an empty set is returned.
    if (DumbService.isDumb(project)) return Collections.emptySet();

    final JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    final PsiClass annoPsiClass = facade.findClass("javax.interceptor.Interceptors", GlobalSearchScope.allScope(project));
    // Without the Interceptors annotation class in the project, nothing can carry that annotation.
    if (annoPsiClass == null) return Collections.emptySet();
    THashSet<PsiClass> result = new THashSet<>();
    // Only members in project sources are searched, although the annotation class itself may come
    // from a library.
    final Query<PsiMember> inheritors = AnnotatedMembersSearch.search(annoPsiClass, GlobalSearchScope.projectScope(project));
    for (PsiMember psiMember : inheritors.findAll()) {
      PsiAnnotation anno = AnnotationUtil.findAnnotation(psiMember, "javax.interceptor.Interceptors");
      final PsiNameValuePair attr = anno == null ? null : AnnotationUtil.findDeclaredAttribute(anno, "value");
      if (attr != null) {
        // Each element of the value array is turned into a class, entries that give no class are
        // skipped, and returning true keeps the walk going. For Interceptors({A.class, B.class})
        // both A and B are added, and a class named by several members is stored once.
        JamCommonUtil.processObjectArrayValue(attr.getDetachedValue(), given -> {
          ContainerUtil.addIfNotNull(result, JamCommonUtil.getPsiClass(given));
          return true;
        });
      }
    }
    return result;
  }
}
