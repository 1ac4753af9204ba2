/*
 * Presents a scoped view of an EntityMappingsImpl, keeping entities and mapped superclasses whose
 * class passes the given condition or is a supertype of an entity that passes it. Listeners,
 * embeddables, package and access are forwarded from the wrapped mappings unchanged, and named
 * queries are always empty. The supertype-name filter is built once and cached in a CachedValue
 * that is dropped on each Java structure modification. getModelHelper returns this object, so the
 * Persistent* getters serve the same filtered lists.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScopedEntityMappingsImpl extends CommonModelElement.ModuleBase implements JamEntityMappings, PersistenceMappingsModelHelper {
  /**
   * Decides which classes are in scope; it is applied both when collecting supertypes and again in
   * the returned predicate.
   */
  private final Condition<PsiClass> myCondition;
  private final EntityMappingsImpl myEntityMappings;
  /**
   * Holds the filter built by createInheritanceConditionInner, so the supertype walk runs only
   * after Java structure changes, not on every getEntities call.
   */
  private final CachedValue<Condition<PersistentObjectImpl>> myInheritanceCondition;

  protected ScopedEntityMappingsImpl(final EntityMappingsImpl mappings, final Condition<PsiClass> condition) {
    myEntityMappings = mappings;
    myCondition = condition;
    myInheritanceCondition = CachedValuesManager.getManager(mappings.getModule().getProject()).createCachedValue(
      () -> new CachedValueProvider.Result<>(createInheritanceConditionInner(), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT),
      false);
  }

  public Condition<PsiClass> getCondition() {
    return myCondition;
  }

  @Override
  @NotNull
  public Module getModule() {
    return myEntityMappings.getModule();
  }

  public EntityMappingsImpl getEntityMappings() {
    return myEntityMappings;
  }

  @Override
  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    // The scoped view contributes no named queries of its own, whatever the wrapped mappings
    // declare.
    return Collections.emptyList();
  }

  @Override
  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    return Collections.emptyList();
  }

  public EntityListenerSet getDefaultEntityListeners() {
    return myEntityMappings.getDefaultEntityListeners();
  }

  public List<EntityListenerImpl> getEntityListeners() {
    return myEntityMappings.getEntityListeners();
  }

  @Override
  public List<EntityImpl> getEntities() {
    // Example: entity A passes the condition and extends entity B, which does not; B is kept
    // because its qualified name was collected while walking A's supertypes.
    return ContainerUtil.findAll(myEntityMappings.getEntities(), myInheritanceCondition.getValue());
  }

  public List<EmbeddableImpl> getEmbeddables() {
    // Embeddables are not filtered by the scope.
    return myEntityMappings.getEmbeddables();
  }

  public List<MappedSuperclassImpl> getMappedSuperclasses() {
    // A mapped superclass survives only if it passes the condition itself or lies on the supertype
    // chain of an in-scope entity, since only entities feed the name set.
    return ContainerUtil.findAll(myEntityMappings.getMappedSuperclasses(), myInheritanceCondition.getValue());
  }

  private Condition<PersistentObjectImpl> createInheritanceConditionInner() {
    // Qualified names of every supertype reached from an in-scope entity; captured by the returned
    // predicate.
    final THashSet<String> classNames = new THashSet<>();
    final Processor<PsiClass> processor = aClass -> {
      // The walk never stops at a name seen before: a supertype two entities share (e.g. an
      // interface) may come before supertypes that only one of them has.
      ContainerUtil.addIfNotNull(classNames, aClass.getQualifiedName());
      return true;
    };

    for (final PersistentObjectImpl object : myEntityMappings.getEntities()) {
      PsiClass aClass = object.getPsiClass();
      // Entities without a PSI class, or outside the scope, add no supertype names.
      if (aClass == null || !myCondition.value(aClass)) {
        continue;
      }
      // A fresh list is made for each entity's walk.
      final Collection<PsiClass> superClasses = new SmartList<>();
      JamCommonUtil.processSuperClassList(aClass, superClasses, processor);
    }

    // Objects with no PSI class are always rejected; the rest match by condition or by qualified
    // name.
    return persistentObject -> {
      final PsiClass curClass = persistentObject.getPsiClass();
      return curClass != null && (myCondition.value(curClass) || classNames.contains(curClass.getQualifiedName()));
    };
  }

  @NotNull
  @Override
  public PersistenceMappingsModelHelper getModelHelper() {
    // Returning itself makes the helper's getPersistent* methods route back to the filtered
    // getters below.
    return this;
  }

  @Override
  public GenericValue<PsiPackage> getPackage() {
    return myEntityMappings.getPackage();
  }

  @Override
  public PropertyMemberType getDeclaredAccess() {
    return myEntityMappings.getDeclaredAccess();
  }

  @Override
  @NotNull
  public List<? extends PersistenceListener> getPersistentListeners() {
    return getEntityListeners();
  }

  @Override
  @NotNull
  public List<? extends PersistentEntity> getPersistentEntities() {
    return getEntities();
  }

  @Override
  @NotNull
  public List<? extends PersistentSuperclass> getPersistentSuperclasses() {
    return getMappedSuperclasses();
  }

  @Override
  @NotNull
  public List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
    return getEmbeddables();
  }
}
