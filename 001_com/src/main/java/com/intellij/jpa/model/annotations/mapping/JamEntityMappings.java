package com.intellij.jpa.model.annotations.mapping;

import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;

import java.util.List;

/**
 * The mappings the annotated classes of a module declare (as a whole, or those a persistence unit
 * takes in).
 */
public interface JamEntityMappings extends EntityMappings {
  /**
   * These overrides narrow the element types to the annotation-based implementations.
   */
  @Override
  List<EntityImpl> getEntities();

  @Override
  List<MappedSuperclassImpl> getMappedSuperclasses();

  @Override
  List<EmbeddableImpl> getEmbeddables();

  /**
   * Each listener class appears once, as named by entities and mapped superclasses.
   */
  List<EntityListenerImpl> getEntityListeners();

  /**
   * Annotations declare no default listeners: an empty set.
   */
  EntityListenerSet getDefaultEntityListeners();
}
