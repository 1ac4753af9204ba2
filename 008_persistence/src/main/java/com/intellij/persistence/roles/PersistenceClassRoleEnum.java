package com.intellij.persistence.roles;

/**
 * The part a class plays in a persistence unit.
 */
public enum PersistenceClassRoleEnum {
  /**
   * Only ENTITY_LISTENER roles carry a listener instead of a persistent object.
   */
  ENTITY, MAPPED_SUPERCLASS, EMBEDDABLE, ENTITY_LISTENER
}
