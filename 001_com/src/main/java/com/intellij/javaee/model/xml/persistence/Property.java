/*
 * Models one property element of a persistence unit, whose name and value are both attributes
 * rather than text.
 */
package com.intellij.javaee.model.xml.persistence;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A property of a persistence unit.
 */
public interface Property extends CommonDomModelElement {

  @Attribute("name")
  GenericAttributeValue<String> getName();

  @Attribute("value")
  GenericAttributeValue<String> getValue();

}
