package com.intellij.persistence.model;

/**
 * How an entity hierarchy is laid out in tables.
 */
public enum PersistenceInheritanceType {
  /**
   * One table for the whole hierarchy, a joined table per class, or a full table per concrete
   * class.
   */
  SINGLE_TABLE, JOINED, TABLE_PER_CLASS
}
