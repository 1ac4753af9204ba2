package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.util.xml.GenericValue;

/**
 * An attribute of an entity, mapped superclass or embeddable.
 */
public interface AttributeBase extends PersistentAttribute {
  /**
   * Narrows the inherited return type to a string value.
   */
  @Override
  GenericValue<String> getName();
}
