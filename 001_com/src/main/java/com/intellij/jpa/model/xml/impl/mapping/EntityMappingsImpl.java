/*
 * Makes an orm.xml root element serve as its own persistence mappings helper. Entities, mapped
 * superclasses and embeddables are the DOM lists as they are. Listeners and access are read from
 * the persistence-unit-metadata defaults, with the file's own access taking precedence.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListeners;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.util.PropertyMemberType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An orm.xml as persistence mappings: its entities, mapped superclasses, embeddables, queries, the
 * default entity listeners of its unit defaults, and the access it declares.
 */
public abstract class EntityMappingsImpl extends BaseImpl implements EntityMappings, PersistenceMappingsModelHelper {
  @NotNull
  @Override
  public PersistenceMappingsModelHelper getModelHelper() {
    // The element is its own helper, so no separate object is built.
    return this;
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
    EntityListeners listeners = getPersistenceUnitMetadata().getPersistenceUnitDefaults().getEntityListeners();
    // Without an entity-listeners element under the defaults the result is an empty list.
    return listeners == null ? Collections.emptyList() : listeners.getEntityListeners();
  }

  /**
   * The access of the mapping file, else of its persistence unit defaults.
   */
  @Nullable
  @Override
  public PropertyMemberType getDeclaredAccess() {
    AccessType access = getAccess().getValue();
    if (access == null) access = getPersistenceUnitMetadata().getPersistenceUnitDefaults().getAccess().getValue();
    // FIELD maps to FIELD and any other value to GETTER; with neither the file nor the defaults
    // declaring access the result is null.
    return access == null ? null : access == AccessType.FIELD ? PropertyMemberType.FIELD : PropertyMemberType.GETTER;
  }
}
