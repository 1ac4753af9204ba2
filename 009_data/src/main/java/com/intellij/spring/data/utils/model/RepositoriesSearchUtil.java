/*
 * Finds Spring Data repository beans in a scope from two sources. The first is interfaces
 * inheriting the given base class, minus those marked NoRepositoryBean, each wrapped as a
 * CustomSpringComponent. The second is JAM elements for classes annotated with
 * RepositoryDefinition. The module variant caches the list per module under the caller's key and
 * recomputes it after out-of-code-block PSI changes.
 */
package com.intellij.spring.data.utils.model;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.data.commons.model.jam.SpringRepositoryDefinition;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.jam.stereotype.CustomSpringComponent;
import com.intellij.util.CommonProcessors;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RepositoriesSearchUtil {

  public static List<CommonSpringBean> getAllRepositories(@NotNull Module module,
                                                          @NotNull Key<CachedValue<List<CommonSpringBean>>> cachedValueKey,
                                                          @NotNull String repositoryBaseClassName) {

    // A disposed module gets an empty list without touching the cache.
    if (module.isDisposed()) {
      return Collections.emptyList();
    }

    return CachedValuesManager
      .getManager(module.getProject())
      .getCachedValue(module, cachedValueKey, () -> {
          GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
          List<CommonSpringBean> resultElements = getAllRepositories(scope, module.getProject(), repositoryBaseClassName);
          return CachedValueProvider.Result.create(resultElements, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      }, false);
  }

  public static List<CommonSpringBean> getAllRepositories(@NotNull GlobalSearchScope scope, @NotNull Project project, @NotNull String repositoryBaseClassName) {
    // The base class is resolved in the whole project, not the search scope. If it is missing, the
    // result is empty and RepositoryDefinition classes are not searched either.
    PsiClass repositoryClass = JavaPsiFacade.getInstance(project).findClass(repositoryBaseClassName, GlobalSearchScope.allScope(project));

    return repositoryClass == null ? Collections.emptyList() : getRepositoriesCustomBeans(scope, repositoryClass, project);
  }

  private static List<CommonSpringBean> getRepositoriesCustomBeans(@NotNull GlobalSearchScope scope,
                                                                   @NotNull PsiClass repositoryClass,
                                                                   @NotNull Project project) {
    List<CommonSpringBean> result = new ArrayList<>();

    result.addAll(getRepositoryInterfaceInheritors(scope, repositoryClass));
    // Inheritors come first, then definitions. The cast through raw Collection lets the definition
    // list join the CommonSpringBean list.
    result.addAll((Collection<? extends CommonSpringBean>)(Collection)getRepositoryDefinitions(scope, project));

    return result;
  }

  private static List<CommonSpringBean> getRepositoryInterfaceInheritors(GlobalSearchScope scope, PsiClass repositoryClass) {
    CommonProcessors.CollectProcessor<PsiClass> collectProcessor = new CommonProcessors.CollectProcessor<PsiClass>() {
      @Override
      protected boolean accept(PsiClass psiClass) {
        // false means only annotations placed directly on the class count. A base interface marked
        // NoRepositoryBean is dropped, while its unmarked subinterface is still kept.
        return !AnnotationUtil.isAnnotated(psiClass, "org.springframework.data.repository.NoRepositoryBean", false);
      }
    };
    // Collects transitive inheritors in the scope and leaves out anonymous classes.
    ClassInheritorsSearch.search(repositoryClass, scope, true, true, false).forEach(collectProcessor);

    return ContainerUtil.map(collectProcessor.getResults(), clazz -> new CustomSpringComponent(clazz));
  }

  @NotNull
  public static List<SpringRepositoryDefinition> getRepositoryDefinitions(@NotNull final GlobalSearchScope scope, @NotNull Project project) {
    JamService service = JamService.getJamService(project);
    return service.getJamClassElements(SpringRepositoryDefinition.META, "org.springframework.data.repository.RepositoryDefinition", scope);
  }

}
