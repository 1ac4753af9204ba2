/*
 * Base of the orm.xml attribute mappings, with the attribute's name and its access attribute,
 * typed by AccessType as field or property.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * An attribute of orm.xml.
 */
public interface AttributeBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AttributeBase {

  @Attribute("name")
  GenericAttributeValue<String> getName();

  @Attribute("access")
  GenericAttributeValue<AccessType> getAccess();

}
