/*
 * Collects the JPA annotation mappings that one module can see. It asks JamService for every class
 * carrying @Entity, @MappedSuperclass or @Embeddable within the module's scope, and builds that
 * scope and each list again on every call. Listeners and named queries are derived from the
 * entities and mapped superclasses by reading their annotations. The
 * PersistenceMappingsModelHelper methods forward to the same getters, so the object acts as its
 * own model helper. The static helpers build the class filter a persistence unit applies and test
 * whether a unit lists anything at all.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The mappings of all annotated classes a module sees (its own, its dependencies' and its
 * libraries'). A persistence unit takes in a part of them: createCustomMappings.
 */
public class EntityMappingsImpl extends CommonModelElement.ModuleBase implements JamEntityMappings, PersistenceMappingsModelHelper {
  /**
   * The module whose scope bounds every search below; it is also what getModule reports.
   */
  private final Module myModule;

  public EntityMappingsImpl(@NotNull Module module) {
    myModule = module;
  }

  @NotNull
  @Override
  public Module getModule() {
    return myModule;
  }

  /**
   * The mappings of the classes the condition accepts (with the superclasses of accepted entities).
   */
  @NotNull
  public ScopedEntityMappingsImpl createCustomMappings(@NotNull Condition<PsiClass> condition) {
    return new ScopedEntityMappingsImpl(this, condition);
  }

  /**
   * Covers the module's sources together with its dependencies and libraries, so an entity inside
   * a library jar counts too; a new scope object is built for each query.
   */
  private GlobalSearchScope getScope() {
    return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule);
  }

  @Override
  public List<EntityImpl> getEntities() {
    // Classes are found by the annotation's qualified name, and ENTITY_META turns each one into an
    // EntityImpl.
    return JamService.getJamService(myModule.getProject()).getJamClassElements(EntityImpl.ENTITY_META, "javax.persistence.Entity", getScope());
  }

  @Override
  public List<MappedSuperclassImpl> getMappedSuperclasses() {
    return JamService.getJamService(myModule.getProject())
      .getJamClassElements(MappedSuperclassImpl.MAPPED_SUPERCLASS_META, "javax.persistence.MappedSuperclass", getScope());
  }

  @Override
  public List<EmbeddableImpl> getEmbeddables() {
    return JamService.getJamService(myModule.getProject())
      .getJamClassElements(EmbeddableImpl.EMBEDDABLE_META, "javax.persistence.Embeddable", getScope());
  }

  /**
   * The classes the entities and mapped superclasses name in @EntityListeners, each once.
   */
  @Override
  public List<EntityListenerImpl> getEntityListeners() {
    // The LinkedHashSet keeps listeners in first-seen order and drops any listener equal to one
    // already added, for example when two entities both name the same listener class.
    Set<EntityListenerImpl> result = new LinkedHashSet<>();
    // Entities come first and mapped superclasses after them, so listeners keep that order.
    List<EntityBaseImpl> owners = new ArrayList<>(getEntities());
    owners.addAll(getMappedSuperclasses());
    for (EntityBaseImpl owner : owners) {
      for (JamClassAttributeElement listener : EntityListenerImpl.ENTITY_LISTENERS_ANNO_META
        .getAttribute(owner.getPsiClass(), JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META)) {
        PsiClass psiClass = listener.getValue();
        // A class reference that does not resolve gives null and is skipped, and so is a resolved
        // class that ENTITY_LISTENER_META does not model.
        EntityListenerImpl element = psiClass == null ? null : EntityListenerImpl.ENTITY_LISTENER_META.getJamElement(psiClass);
        if (element != null) result.add(element);
      }
    }
    return new ArrayList<>(result);
  }

  @Override
  public EntityListenerSet getDefaultEntityListeners() {
    // A new empty set is returned on each call; it is bound to the module so that, like other
    // model elements, it can report one.
    return new EmptyListenerSet(myModule);
  }

  @Override
  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    List<NamedQueryBaseImpl.NamedImpl> result = new ArrayList<>();
    // Embeddables are not scanned. Queries follow entity-then-superclass order, and duplicates are
    // kept.
    for (EntityBaseImpl owner : getEntitiesAndSuperclasses()) result.addAll(owner.getNamedQueries());
    return result;
  }

  @Override
  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    List<NamedQueryBaseImpl.NativeImpl> result = new ArrayList<>();
    for (EntityBaseImpl owner : getEntitiesAndSuperclasses()) result.addAll(owner.getNamedNativeQueries());
    return result;
  }

  private List<EntityBaseImpl> getEntitiesAndSuperclasses() {
    List<EntityBaseImpl> result = new ArrayList<>(getEntities());
    result.addAll(getMappedSuperclasses());
    return result;
  }

  /**
   * Annotations name no package.
   */
  @Override
  public GenericValue<PsiPackage> getPackage() {
    return AnnotationGenericValue.nullInstance();
  }

  @NotNull
  @Override
  public PersistenceMappingsModelHelper getModelHelper() {
    // The helper methods below make this object its own PersistenceMappingsModelHelper.
    return this;
  }

  @Nullable
  @Override
  public PropertyMemberType getDeclaredAccess() {
    // No access type is declared at the level of the whole mappings; null stands for that.
    return null;
  }

  @NotNull
  @Override
  public List<? extends PersistentEntity> getPersistentEntities() {
    return getEntities();
  }

  @NotNull
  @Override
  public List<? extends PersistentSuperclass> getPersistentSuperclasses() {
    return getMappedSuperclasses();
  }

  @NotNull
  @Override
  public List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
    return getEmbeddables();
  }

  @NotNull
  @Override
  public List<? extends PersistenceListener> getPersistentListeners() {
    return getEntityListeners();
  }

  /**
   * Whether a unit lists nothing: no classes, no packages and no jars.
   */
  public static boolean allEmpty(@Nullable Collection<String> classes, @Nullable Collection<String> packages, @Nullable Collection<String> jars) {
    // A null collection and an empty collection count the same, so (null, [], null) gives true.
    return (classes == null || classes.isEmpty()) && (packages == null || packages.isEmpty()) && (jars == null || jars.isEmpty());
  }

  /**
   * Accepts a class that lies in the scope, is listed by qualified name, lies in a listed package,
   * or comes from a listed jar (by file name); a null argument accepts nothing by itself.
   */
  @NotNull
  public static Condition<PsiClass> createUnitMappingsCondition(@Nullable final GlobalSearchScope scope,
                                                                @Nullable final Collection<String> classes,
                                                                @Nullable final Collection<String> jars,
                                                                @Nullable final Collection<String> packages) {
    // The tests run in order and the first match wins. A class with no containing file or no
    // virtual file can match only by its qualified name or its package.
    return psiClass -> {
      PsiFile file = psiClass.getContainingFile();
      VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
      if (scope != null && virtualFile != null && scope.contains(virtualFile)) return true;
      String qualifiedName = psiClass.getQualifiedName();
      if (classes != null && qualifiedName != null && classes.contains(qualifiedName)) return true;
      if (packages != null && qualifiedName != null) {
        // The package is what precedes the last dot. For example, "com.acme.Order" has its dot at
        // index 8, which gives "com.acme". A class with no dot gives "", so listing "" accepts
        // such classes.
        int dot = qualifiedName.lastIndexOf('.');
        if (packages.contains(dot < 0 ? "" : qualifiedName.substring(0, dot))) return true;
      }
      if (jars != null && virtualFile != null) {
        String path = virtualFile.getPath();
        for (String jar : jars) {
          // The "!" separates a jar from its entries in a jar-file path, so
          // ".../lib/model.jar!/com/acme/Order.class" matches "model.jar". Empty names are
          // skipped, because a bare "!" would match every jar entry.
          if (!jar.isEmpty() && path.contains(jar + "!")) return true;
        }
      }
      return false;
    };
  }

  /**
   * The default listener set that annotations produce: it never holds a listener.
   */
  private static class EmptyListenerSet extends CommonModelElement.ModuleBase implements EntityListenerSet {
    private final Module myModule;

    EmptyListenerSet(Module module) {
      myModule = module;
    }

    @NotNull
    @Override
    public Module getModule() {
      return myModule;
    }

    @Override
    public List<? extends EntityListener> getEntityListeners() {
      return Collections.emptyList();
    }
  }
}
