/*
 * Adds persistent classes to an XML entity-mappings descriptor and offers the actions for creating
 * them. The public add methods hand their class kind to addPersistentObject in the base class.
 * That method calls back into getOrCreateModelObject to create the matching XML element. The
 * callback binds the new element to the Java class. When a persistence unit is given, it also asks
 * the unit's manipulator to include this mappings file.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.MappedSuperclass;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.jpa.JpaMessages;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.JavaeeIcons;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class JpaDomMappingsManipulator extends JpaMappingsManipulatorBase<EntityMappings> {
  public JpaDomMappingsManipulator(final EntityMappings target) {
    super(target);
  }

  @Override
  public List<PersistenceAction> getCreateActions() {
    // Four create actions are offered in this order: entity, mapped superclass, embeddable and
    // entity listener; the listener uses its own action type, while the other three share
    // MyObjectAction.
    return Arrays.asList(
      new MyObjectAction<EntityMappings, Entity>(this, JpaMessages.message("action.name.create.persistent.entity"), JavaeeIcons.ENTITY_ICON, Entity.class, null, JpaMessages.message("persistence.entity.type")),
      new MyObjectAction<EntityMappings, MappedSuperclass>(this, JpaMessages.message("action.name.create.mappedsuperclass"), JavaeeIcons.MAPPED_SUPERCLASS_ICON, MappedSuperclass.class, null, JpaMessages.message("persistence.mappedsuperclass.type")),
      new MyObjectAction<EntityMappings, Embeddable>(this, JpaMessages.message("action.name.create.embeddable"), JavaeeIcons.EMBEDDABLE_ICON, Embeddable.class, null, JpaMessages.message("persistence.embeddable.type")),
      new MyListenerAction<EntityMappings, EntityListener>(this, JpaMessages.message("action.name.create.entity.listener"), JavaeeIcons.ENTITY_LISTENER_ICON, EntityListener.class, null, JpaMessages.message("persistence.entity.listener.type"))
    );
  }

  @Override
  @Nullable
  public Entity addEntity(final PsiDirectory packageDir,
                          @Nullable final PersistencePackage persistencePackage,
                          final String className,
                          final String sqlSchemaName) throws IncorrectOperationException {
    // Delegates to the base class with a null class meta; the result may be null, as the
    // annotation allows.
    return addPersistentObject(packageDir, persistencePackage, Entity.class, null, className);
  }

  @Override
  @Nullable
  public MappedSuperclass addSuperclass(final PsiDirectory packageDir,
                                        @Nullable final PersistencePackage persistencePackage,
                                        final String className) throws IncorrectOperationException {
    return addPersistentObject(packageDir, persistencePackage, MappedSuperclass.class, null, className);
  }

  @Override
  @Nullable
  public Embeddable addEmbeddable(final PsiDirectory packageDir,
                                  @Nullable final PersistencePackage persistencePackage,
                                  final String className) throws IncorrectOperationException {
    return addPersistentObject(packageDir, persistencePackage, Embeddable.class, null, className);
  }

  @Override
  protected <T> T getOrCreateModelObject(final PersistencePackage unit, final Class<T> clazz, final JamClassMeta<?> classMeta, final PsiClass psiClass) {
    final PersistentObjectBase object;
    if (clazz == Entity.class) {
      object = getManipulatorTarget().addEntity();
    }
    else if (clazz == MappedSuperclass.class) {
      object = getManipulatorTarget().addMappedSuperclass();
    }
    else if (clazz == Embeddable.class) {
      object = getManipulatorTarget().addEmbeddable();
    }
    else if (clazz == EntityListener.class) {
      // Listeners get no element here, so the caller receives null and neither the class binding
      // nor the unit update takes place.
      return null;
    } else {
      throw new AssertionError("invalid class " + clazz);
    }
    // Points the new element's class attribute at the Java class being created.
    object.getClazz().setValue(psiClass);
    // A null unit skips registration. Otherwise the unit's manipulator, if the registry has one,
    // makes sure this mappings file is included in the unit; the cast expects the target to also
    // be a PersistenceMappings.
    if (unit != null) {
      final PersistenceUnitManipulator unitManipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(unit, PersistenceUnitManipulator.class);
      if (unitManipulator != null) {
        unitManipulator.ensureMappingIncluded((PersistenceMappings)getManipulatorTarget());
      }
    }
    // The cast is unchecked; callers get back the element type they asked for, for example an
    // Entity for Entity.class.
    return (T)object;
  }

}
