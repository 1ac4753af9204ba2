/*
 * Models the discriminator column of an entity hierarchy: the base column attributes plus the
 * discriminator type, a column definition and a length.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * The discriminator column of an entity hierarchy.
 */
public interface DiscriminatorColumn extends ColumnBase, com.intellij.javaee.model.common.persistence.mapping.DiscriminatorColumn {

  @Attribute("discriminator-type")
  GenericAttributeValue<DiscriminatorType> getDiscriminatorType();

  @Attribute("column-definition")
  GenericAttributeValue<String> getColumnDefinition();

  @Attribute("length")
  GenericAttributeValue<Integer> getLength();

}
