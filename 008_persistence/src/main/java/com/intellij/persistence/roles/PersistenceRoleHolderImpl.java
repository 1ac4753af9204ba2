/*
 * Answers which persistence roles a Java class has by indexing every persistence facet in the
 * project into a cached `Info`. The index maps a class key (qualified name plus file path) to its
 * roles and keeps lazy producers of named and native queries. Each facet has two cached indexes:
 * one built only from the XML mapping files of its units, and a merged one built from
 * `facet.getEntityMappings(unit)`. Public methods walk all facets, feed roles or queries to a
 * `Processor`, and stop as soon as it returns false.
 */
package com.intellij.persistence.roles;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.ArrayUtil;
import com.intellij.util.NotNullFunction;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.xml.GenericValue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PersistenceRoleHolderImpl extends PersistenceRoleHolder {
  /**
   * The two getters are passed to `processRoles`, so the same loop serves both the merged index
   * and the XML-only index.
   */
  private final static NotNullFunction<PersistenceFacet, Info> MERGED_GETTER = PersistenceRoleHolderImpl::getFacetMergedInfo;
  private final static NotNullFunction<PersistenceFacet, Info> XML_GETTER = PersistenceRoleHolderImpl::getFacetXmlInfo;

  private final Project myProject;

  public PersistenceRoleHolderImpl(PsiManager manager) {
    myProject = manager.getProject();
  }

  public boolean processAllRoles(@NotNull PsiClass psiClass, @NotNull Processor<PersistenceClassRole> processor) {
    return processRoles(psiClass, MERGED_GETTER, processor);
  }

  public boolean processXmlRoles(@NotNull PsiClass aClass, @NotNull Processor<PersistenceClassRole> processor) {
    return processRoles(aClass, XML_GETTER, processor);
  }

  /**
   * Looks up the class under one key in every facet, so it collects roles from all facets in turn.
   * It returns false only when the processor asked to stop; a class with no roles simply gives an
   * empty collection.
   */
  private boolean processRoles(@NotNull PsiClass psiClass, @NotNull NotNullFunction<PersistenceFacet, Info> infoGetter, @NotNull Processor<PersistenceClassRole> processor) {
    String fqn = getFQN(psiClass);
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(myProject)) {
      for (final PersistenceClassRole role : infoGetter.fun(facet).map.get(fqn)) {
        if (!processor.process(role)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Visits every role of every class, taken from the merged index only.
   */
  public boolean processAllRoles(@NotNull Processor<PersistenceClassRole> processor) {
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(myProject)) {
      for (final PersistenceClassRole role : MERGED_GETTER.fun(facet).map.values()) {
        if (!processor.process(role)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Each producer builds its query list once, on the first `getValue`, and then reuses it. The
   * list is still cached inside the facet's merged `Info`, so the queries are rebuilt only after
   * that `Info` is recomputed.
   */
  public boolean processMergedQueries(final PersistenceFacet facet, @NotNull Processor<PersistenceQuery> processor) {
    for (final AtomicNotNullLazyValue<List<PersistenceQuery>> producer : MERGED_GETTER.fun(facet).queryProducers) {
      for (final PersistenceQuery query : producer.getValue()) {
        if (!processor.process(query)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * The cached value is invalidated by project root changes, changes to facets of the same type,
   * the descriptors container, and each unit file and mapping file read here. Editing the XML
   * therefore rebuilds this index.
   */
  private static Info getFacetXmlInfo(final PersistenceFacet facet) {
    // A disposed module gets a fresh empty `Info` that is not cached, so no roles or queries are
    // reported for it.
    if (facet.getModule().isDisposed()) {
      return new Info();
    }
    return CachedValuesManager.getManager(facet.getModule().getProject()).getCachedValue(facet, () -> {
      final Info info = new Info();
      final Set<Object> dependencies = new HashSet<>();
      final Project project = facet.getModule().getProject();
      dependencies.add(ProjectRootManager.getInstance(project));
      if (facet instanceof Facet) {
        final FacetTypeId typeId = ((Facet)facet).getTypeId();
        dependencies.add(FacetFinder.getInstance(project).getAllFacetsOfTypeModificationTracker(typeId));
      }
      ContainerUtil.addIfNotNull(dependencies, facet.getDescriptorsContainer());
      for (final PersistencePackage unit : facet.getPersistenceUnits()) {
        ContainerUtil.addIfNotNull(dependencies, unit.getContainingFile());
        ContainerUtil.addAll(dependencies, unit.getModelHelper().getCacheDependencies());
        // Mapping files whose value does not resolve are skipped. They add neither roles nor a
        // dependency.
        for (GenericValue<PersistenceMappings> value : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
          final PersistenceMappings mappings = value.getValue();
          if (mappings == null) {
            continue;
          }
          ContainerUtil.addIfNotNull(dependencies, mappings.getContainingFile());
          processMappings(info, facet, unit, mappings);
        }
      }
      return new CachedValueProvider.Result<Info>(info, ArrayUtil.toObjectArray(dependencies));
    });
  }

  /**
   * The merged index is recomputed after any out-of-code-block PSI modification, because
   * annotation-based mappings can change with ordinary code edits and not only with XML.
   */
  private static Info getFacetMergedInfo(final PersistenceFacet facet) {
    if (facet.getModule().isDisposed()) {
      return new Info();
    }
    return CachedValuesManager.getManager(facet.getModule().getProject()).getCachedValue(facet, () -> {
      final Info info = new Info();
      for (final PersistencePackage unit : facet.getPersistenceUnits()) {
        // Invalid units are skipped so that `getEntityMappings` is never asked about them.
        if (!unit.isValid()) {
          continue;
        }
        processMappings(info, facet, unit, facet.getEntityMappings(unit));
      }
      return new CachedValueProvider.Result<Info>(info, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
  }

  /**
   * Adds a role for each entity, embeddable, mapped superclass and listener in the mappings.
   * Entities and mapped superclasses also add a query producer each. Embeddables and listeners add
   * none.
   */
  private static void processMappings(final Info info, final PersistenceFacet facet, final PersistencePackage unit, final PersistenceMappings mappings) {
    final PersistenceMappingsModelHelper mappingsModelHelper = mappings.getModelHelper();
    final List<AtomicNotNullLazyValue<List<PersistenceQuery>>> producers = info.queryProducers;
    for (PersistentEntity entity : mappingsModelHelper.getPersistentEntities()) {
      processClass(info, entity.getClazz().getValue(), PersistenceClassRoleEnum.ENTITY, entity, unit, facet);
      producers.add(createProducer(entity.getObjectModelHelper()));
    }
    for (final PersistentEmbeddable embeddable : mappingsModelHelper.getPersistentEmbeddables()) {
      processClass(info, embeddable.getClazz().getValue(), PersistenceClassRoleEnum.EMBEDDABLE, embeddable, unit, facet);
    }
    for (final PersistentSuperclass mappedSuperclass : mappingsModelHelper.getPersistentSuperclasses()) {
      processClass(info, mappedSuperclass.getClazz().getValue(), PersistenceClassRoleEnum.MAPPED_SUPERCLASS, mappedSuperclass, unit, facet);
      producers.add(createProducer(mappedSuperclass.getObjectModelHelper()));
    }
    for (final PersistenceListener entityListener : mappingsModelHelper.getPersistentListeners()) {
      processEntityListenerClass(info, entityListener.getClazz().getValue(), entityListener, unit, facet);
    }
    // Adds one more producer for the queries declared at the level of the mappings themselves. It
    // is added even when the mappings contain no classes.
    producers.add(createProducer(mappingsModelHelper));
  }

  public static void processEntityListenerClass(final Info info, final PsiClass psiClass, final PersistenceListener entityListener, final PersistencePackage unit, final PersistenceFacet facet) {
    processClass(info, psiClass, new PersistenceClassRoleImpl(PersistenceClassRoleEnum.ENTITY_LISTENER, facet, unit, entityListener));
  }

  private static void processClass(final Info info, final PsiClass psiClass, final PersistenceClassRoleEnum classRoleEnum, final PersistentObject persistentObject, final PersistencePackage unit, final PersistenceFacet facet) {
    processClass(info, psiClass, new PersistenceClassRoleImpl(classRoleEnum, facet, unit, persistentObject));
  }


  private static void processClass(final Info info, final PsiClass psiClass, final PersistenceClassRole classRole) {
    // Checks for cancellation here, since building the index can loop over many classes. A
    // cancelled progress aborts the whole computation of the cached value.
    ProgressManager.checkCanceled();
    // A mapping whose class reference does not resolve gives a null class and is left out of the
    // index.
    if (psiClass == null) {
      return;
    }
    final String fqn = getFQN(psiClass);
    info.map.putValue(fqn, classRole);
  }


  /**
   * Uses the file path in the key so that two classes with the same qualified name in different
   * files do not share roles. For example, `com.a.Foo` in `/src/com/a/Foo.java` gives
   * `com.a.Foo:/src/com/a/Foo.java`. The original file is used so that a copy of a file maps to
   * the same key as the file it came from. Without a virtual file, the key is the bare qualified
   * name.
   */
  private static String getFQN(@NotNull PsiClass psiClass) {
    final String name = psiClass.getQualifiedName();
    final VirtualFile virtualFile = psiClass.getContainingFile().getOriginalFile().getVirtualFile();
    return virtualFile == null ? name : name + ":" + virtualFile.getPath();
  }

  /**
   * Collects named queries first, then named native queries, for the mappings-level helper.
   */
  private static AtomicNotNullLazyValue<List<PersistenceQuery>> createProducer(final PersistenceMappingsModelHelper helper) {
    return new AtomicNotNullLazyValue<List<PersistenceQuery>>() {
      @NotNull
      @Override
      protected List<PersistenceQuery> compute() {
        final List<PersistenceQuery> queries = ContainerUtil.newSmartList();
        queries.addAll(helper.getNamedQueries());
        queries.addAll(helper.getNamedNativeQueries());
        return queries;
      }
    };
  }

  /**
   * Does the same for a single entity or mapped superclass, whose queries come from its own model
   * helper.
   */
  private static AtomicNotNullLazyValue<List<PersistenceQuery>> createProducer(@NotNull final PersistentEntityBaseModelHelper helper) {
    return new AtomicNotNullLazyValue<List<PersistenceQuery>>() {
      @NotNull
      @Override
      protected List<PersistenceQuery> compute() {
        final List<PersistenceQuery> queries = ContainerUtil.newSmartList();
        queries.addAll(helper.getNamedQueries());
        queries.addAll(helper.getNamedNativeQueries());
        return queries;
      }
    };
  }

  /**
   * Holds the result computed for one facet. The role map is set-valued per class key, and the
   * producers are kept in the order `processMappings` added them.
   */
  private static class Info {
    final MultiMap<String, PersistenceClassRole> map = MultiMap.createSet();
    final List<AtomicNotNullLazyValue<List<PersistenceQuery>>> queryProducers = ContainerUtil.newSmartList();
  }
}
