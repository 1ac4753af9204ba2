package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;

/**
 * A persistent object that may carry identity and named queries: an entity or a mapped superclass.
 */
public interface PersistentEntityBase extends PersistentObject {
  @Override
  PersistentEntityBaseModelHelper getObjectModelHelper();
}
