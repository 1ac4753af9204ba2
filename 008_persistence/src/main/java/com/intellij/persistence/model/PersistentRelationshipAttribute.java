package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;

/**
 * An attribute referring to other entities (one-to-one, one-to-many, many-to-one, many-to-many).
 */
public interface PersistentRelationshipAttribute extends PersistentAttribute {
  @Override
  PersistentRelationshipAttributeModelHelper getAttributeModelHelper();
}
