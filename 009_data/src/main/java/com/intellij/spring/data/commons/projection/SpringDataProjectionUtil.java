/*
 * Resolves Spring Data projection types against domain entity classes and repositories in the
 * IDE's code model. getDomainProjectionClasses caches what getDomainClasses finds, and that lookup
 * tries three sources in order: the projection's own JAM-declared domain classes, REST resources
 * that name it as their projection, and finally repositories whose methods return it and whose
 * domain class covers its accessors. getDomainProjectionMembers then maps one projection method to
 * the matching getter or field in each domain class found.
 */
package com.intellij.spring.data.commons.projection;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.commons.inspections.SpringDataRepositoryMethodReturnTypeInspection;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.rest.SpringProjectionJamComponent;
import com.intellij.spring.data.rest.SpringRepositoryRestResource;
import com.intellij.spring.data.utils.model.RepositoriesSearchUtil;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataProjectionUtil {

  /**
   * Returns true when the projection's JAM element lists domainClass, or when the repository's
   * REST resource names projectionClass as its projection; with neither JAM element present it
   * returns false.
   */
  public static boolean isExplicitProjectionType(@NotNull final PsiClass projectionClass,
                                                 @NotNull final PsiClass domainClass,
                                                 @NotNull final PsiClass repositoryClass) {
    final SpringProjectionJamComponent projectionJamComponent =
      SpringProjectionJamComponent.META.getJamElement(projectionClass);
    if (projectionJamComponent != null) {
      for (PsiClass aClass : projectionJamComponent.getDomainClasses()) {
        if (aClass.equals(domainClass)) return true;
      }
    }

    final SpringRepositoryRestResource restResource = SpringRepositoryRestResource.META.getJamElement(repositoryClass);
    if (restResource != null && projectionClass.equals(restResource.getProjectionClass())) return true;

    return false;
  }

  public static boolean hasProjectionMethods(@NotNull final PsiClass projectionClass, @NotNull final PsiClass domainClass) {
    final Set<String> domainClassProperties = SpringDataUtil.getProperties(domainClass);

    PsiMethod[] methods = projectionClass.getMethods();
    if (methods.length == 0) return false;

    for (PsiMethod method : methods) {
      final String propertyName = PropertyUtil.getPropertyName(method);

      if (propertyName != null) {
        final boolean methodHasClosedProjection = domainClassProperties.contains(propertyName);
        final boolean methodHasOpenProjection =
          AnnotationUtil.isAnnotated(method, "org.springframework.beans.factory.annotation.Value", true);

        if (!methodHasClosedProjection && !methodHasOpenProjection) return false;
      }
    }

    return true;
  }

  @Nullable
  public static PsiMember findDomainAssociatedMember(@NotNull final PsiMethod projectionMethod, @NotNull final PsiClass domainClass) {
    final String propertyName = PropertyUtil.getPropertyName(projectionMethod);
    if (propertyName != null) {
      final Map<String, PsiMethod> properties = PropertyUtil.getAllProperties(domainClass, false, true);

      final PsiMethod method = properties.get(propertyName);
      if (method != null) return method;

      final PsiField[] fields = domainClass.getFields();
      for (PsiField field : fields) {
        if (propertyName.equals(PropertyUtil.suggestPropertyName(field))) return field;
      }
    }

    return null;
  }

  @NotNull
  public static Set<PsiClass> getDomainProjectionClasses(@NotNull final PsiClass projectionClass) {
    // The result is stored on the projection class and recomputed after any Java structure change,
    // because the scan reads annotations and repositories outside this class.
    return CachedValuesManager.getCachedValue(projectionClass, () -> CachedValueProvider.Result
      .create(getDomainClasses(projectionClass), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT));
  }

  @NotNull
  private static Set<PsiClass> getDomainClasses(@NotNull final PsiClass projectionClass) {
    final Set<PsiClass> domainClasses = ContainerUtil.newHashSet();

    // explicitly declared domain types win
    final SpringProjectionJamComponent projectionJamComponent =
      SpringProjectionJamComponent.META.getJamElement(projectionClass);
    if (projectionJamComponent != null) {
      // The declared set is returned as it is, so the REST and repository searches are skipped
      // even when that set is empty.
      return projectionJamComponent.getDomainClasses();
    }

    final GlobalSearchScope scope = projectionClass.getResolveScope();
    final Project project = projectionClass.getProject();

    // then REST resources that use this projection as excerpt
    for (SpringRepositoryRestResource restResource : JamService.getJamService(project).getJamClassElements(
      SpringRepositoryRestResource.JAM_KEY,
      "org.springframework.data.rest.core.annotation.RepositoryRestResource", scope)) {
      if (projectionClass.equals(restResource.getProjectionClass())) {
        // The resource's PSI element is the annotated repository class; when its domain type
        // cannot be resolved, getDomainClass gives null and addIfNotNull skips it.
        ContainerUtil.addIfNotNull(domainClasses, getDomainClass(restResource.getPsiElement()));
      }
    }
    // REST resource matches win, so the repository scan below runs only when none were found.
    if (domainClasses.size() > 0) return domainClasses;

    // finally repositories whose methods return this projection
    for (SpringBeanPointer repository : geRepositories(project, scope)) {
      final PsiClass repositoryBeanClass = repository.getBeanClass();
      if (repositoryBeanClass != null) {
        final PsiClass domainClass = getDomainClass(repositoryBeanClass);
        // Excludes a repository whose domain type is the projection class itself, and requires the
        // projection's accessors to fit that domain class.
        if (domainClass != null
         && !projectionClass.equals(domainClass)
         && isRepositoryUsesProjections(repositoryBeanClass, projectionClass)
         && hasProjectionMethods(projectionClass, domainClass)) {
          domainClasses.add(domainClass);
        }
      }
    }

    return domainClasses;
  }

  public static boolean isRepositoryUsesProjections(@NotNull PsiClass repositoryBeanClass, @NotNull PsiClass projectionClass) {
    final List<PsiMethod> methods = SpringDataUtil.getRepositoryMethods(repositoryBeanClass);

    for (PsiMethod method : methods) {
      if (isRepositoryUsesProjections(projectionClass, method)) return true;
    }

    return false;
  }

  /**
   * Matches the return type directly, as the element type of an Iterable such as List<P>, or
   * through the inspection's substituted type parameters; a method with no return type gives
   * false.
   */
  public static boolean isRepositoryUsesProjections(@NotNull PsiClass projectionClass, @NotNull PsiMethod method) {
    final PsiType returnType = method.getReturnType();
    if (returnType == null) return false;

    final PsiClassType projectionType = PsiTypesUtil.getClassType(projectionClass);
    if (returnType.equals(projectionType)) return true;
    if (projectionType.equals(PsiUtil.extractIterableTypeParameter(returnType, false))) return true;
    if (projectionType.equals(SpringDataRepositoryMethodReturnTypeInspection.getSubstitutedTypeParameters(returnType))) return true;

    return false;
  }

  @NotNull
  public static Set<SpringBeanPointer> geRepositories(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    final List<CommonSpringBean> repositories =
      RepositoriesSearchUtil.getAllRepositories(scope, project, "org.springframework.data.repository.Repository");

    return BeanService.getInstance().mapSpringBeans(repositories);
  }

  @Nullable
  public static PsiClass getDomainClass(@NotNull final PsiClass repositoryClass) {
    final Pair<PsiClass, ? extends PsiType> pair = SpringDataUtil.substituteRepositoryTypes(repositoryClass);

    return pair != null ? pair.first : null;
  }

  @NotNull
  public static Set<PsiMember> getDomainProjectionMembers(@NotNull final PsiMethod projectionMethod) {
    final Set<PsiMember> members = ContainerUtil.newHashSet();

    final PsiClass projectionClass = projectionMethod.getContainingClass();
    // Only interface projections are searched; a class projection, or a method with no containing
    // class, gives an empty set.
    if (projectionClass != null && projectionClass.isInterface()) {
      for (PsiClass domainClass : getDomainProjectionClasses(projectionClass)) {
        ContainerUtil.addIfNotNull(members, findDomainAssociatedMember(projectionMethod, domainClass));
      }
    }

    return members;
  }
}
