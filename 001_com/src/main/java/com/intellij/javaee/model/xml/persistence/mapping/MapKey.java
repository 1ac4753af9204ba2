package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * The map key of a map-valued relationship: the attribute of the target entity named by its name attribute.
 */
public interface MapKey extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.MapKey {

  /**
   * The XML attribute is name, but the typed value is the PersistentAttribute it names.
   */
  @Attribute("name")
  GenericAttributeValue<PersistentAttribute> getTargetAttribute();

}
