package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.util.xml.GenericValue;

/**
 * An entity, with its own table, query name and inheritance strategy. Without an explicit name,
 * queries use the unqualified class name.
 */
public interface PersistentEntity extends PersistentEntityBase {
  /**
   * The entity name used in queries; its value is null when not given explicitly.
   */
  GenericValue<String> getName();

  @Override
  PersistentEntityModelHelper getObjectModelHelper();
}
