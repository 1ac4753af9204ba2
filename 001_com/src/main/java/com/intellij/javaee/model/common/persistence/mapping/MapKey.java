package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.util.xml.GenericValue;

/**
 * The attribute of the target entity that keys a map-valued relationship.
 */
public interface MapKey {
  /**
   * When unset, JPA keys the map by the target entity's primary key.
   */
  GenericValue<PersistentAttribute> getTargetAttribute();
}
