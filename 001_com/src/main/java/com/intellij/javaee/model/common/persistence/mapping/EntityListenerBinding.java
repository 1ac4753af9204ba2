package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEntityBase;

import org.jetbrains.annotations.NotNull;

/**
 * One place where an entity (or mapped superclass) names an entity listener.
 */
public interface EntityListenerBinding {
  /**
   * The name of the entity or mapped superclass class that names the listener.
   */
  String getEntityBaseClassName();

  @NotNull
  PersistentEntityBase getTargetObject();

  /**
   * Removes the listener from the entity's listener list.
   */
  void delete();
}
