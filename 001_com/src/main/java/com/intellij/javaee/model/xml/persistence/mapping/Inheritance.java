/*
 * Maps an inheritance tag, whose strategy attribute is read as an InheritanceType constant.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * The inheritance strategy of an entity hierarchy.
 */
public interface Inheritance extends CommonDomModelElement {

  @Attribute("strategy")
  GenericAttributeValue<InheritanceType> getStrategy();

}
