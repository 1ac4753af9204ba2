/*
 * Supplies JPA persistence packages by finding every non-abstract bean in a module's combined
 * Spring model whose class is or inherits AbstractEntityManagerFactoryBean, and wrapping each as
 * an XML or annotation-based unit. getPersistencePackages filters out non-JPA facets, unloaded
 * modules and dumb mode, then calls getCachedPackages under a recursion guard keyed on the facet.
 * The list is cached on the module and depends on the model's config files, plus the outer models
 * tracker when component scans exist.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.persistence.extensions.PersistencePackagesProvider;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.SpringManager;
import com.intellij.spring.SpringModificationTrackersManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringJpaPersistencePackageProvider implements PersistencePackagesProvider {
  /**
   * The cache is stored on the Module, so all facets of one module share one cached list.
   */
  private static final Key<CachedValue<List<PersistencePackage>>> SPRING_ENTITY_MANAGER_FACTORIES_KEY =
    Key.create("SPRING_ENTITY_MANAGER_FACTORIES_KEY");

  @NotNull
  @Override
  public List<PersistencePackage> getPersistencePackages(PersistenceFacet facet) {
    final Module module = facet.getModule();
    if (!(facet instanceof JpaFacet) || !module.isLoaded() || DumbService.isDumb(module.getProject())) {
      return Collections.emptyList();
    }
    // If computing packages re-enters this method for the same facet, doPreventingRecursion
    // returns null instead of recursing. That null is turned into an empty list below.
    List<PersistencePackage> packages = RecursionManager.doPreventingRecursion(facet, false, () -> getCachedPackages(facet));
    return packages != null ? packages : Collections.emptyList();
  }

  /**
   * Entity manager factory beans of the module's combined Spring model, cached per module.
   */
  @NotNull
  public List<PersistencePackage> getCachedPackages(@NotNull PersistenceFacet facet) {
    final Module module = facet.getModule();
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(
      module,
      SPRING_ENTITY_MANAGER_FACTORIES_KEY,
      () -> {
        // Units are gathered in a set and then copied into a list, so the list follows the set's
        // iteration order rather than search order.
        Set<PersistencePackage> result = new HashSet<>();
        SpringManager springManager = SpringManager.getInstance(module.getProject());
        SpringModel springModel = getModelInReadAction(module);

        // When the library class is not found for the module, no beans are searched. An empty list
        // is then cached, still with the dependencies below.
        PsiClass psiClass = SpringCommonUtils.findLibraryClass(module, JpaIntegrationUtil.EMF_BEAN);
        if (psiClass != null) {
          SpringModelSearchParameters.BeanClass searchParameters = SpringModelSearchParameters.byClass(psiClass).withInheritors();
          for (SpringBeanPointer bean : SpringModelSearchers.findBeans(springModel, searchParameters)) {
            if (!bean.isAbstract()) {
                // DOM-backed pointers become XML units. Every other pointer becomes an
                // annotation-based unit.
                result.add(bean instanceof DomSpringBeanPointer ?
                           new SpringXmlJpaPersistenceUnit((DomSpringBeanPointer)bean, facet.getModule()) :
                           new SpringAnnoJpaPersistenceUnit(bean, facet.getModule()));
            }
          }
        }


        List<PersistencePackage> factories = new ArrayList<>(result);
        final Set<Object> dependencies = new HashSet<>();
        // Config files are dependencies, so editing any of them invalidates the cached list.
        dependencies.addAll(springModel.getConfigFiles());

        addComponentScanDependencies(springModel, dependencies, module.getProject());
        // The collected objects go to getModelsDependencies to form the cache's dependency array.
        return CachedValueProvider.Result.create(factories, springManager.getModelsDependencies(module, ArrayUtil.toObjectArray(dependencies)));
      },
      false
    );
  }

  private static void addComponentScanDependencies(@NotNull SpringModel springModel,
                                                   @NotNull Set<Object> dependencies,
                                                   @NotNull Project project) {
    // A model with at least one component scan also depends on the outer models modification
    // tracker. Changes tracked there then invalidate the cache too.
    if (springModel.getComponentScans().size() > 0) {
      dependencies.addAll(
        ContainerUtil.newArrayList(SpringModificationTrackersManager.getInstance(project).getOuterModelsModificationTracker())
      );
    }
  }

  @NotNull
  public SpringModel getModelInReadAction(@NotNull final Module module) {
    // Computes the module's combined Spring model under read access.
    return ReadAction.compute(() -> SpringManager.getInstance(module.getProject()).getCombinedModel(module));
  }

}
