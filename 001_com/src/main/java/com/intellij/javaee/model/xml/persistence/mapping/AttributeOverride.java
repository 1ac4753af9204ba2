/*
 * Models an attribute-override element: the name of the overridden attribute and the column
 * element that maps it.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTag;

/**
 * An attribute override.
 */
public interface AttributeOverride extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AttributeOverride {

  @Attribute("name")
  GenericAttributeValue<String> getName();

  @SubTag("column")
  Column getColumn();

}
