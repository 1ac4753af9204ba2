package com.intellij.javaee.model.common.persistence.mapping;

/**
 * A collection of basic values or embeddables, stored in a collection table.
 */
public interface ElementCollection extends AttributeBase {
  /**
   * The table that holds the collection's values, one row per element, joined to the owner's key.
   */
  CollectionTable getCollectionTable();
}
