package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * A many-to-many relationship.
 */
public interface ManyToMany extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.ManyToMany {

  @Attribute("mapped-by")
  GenericAttributeValue<String> getMappedBy();

  @SubTag("order-by")
  GenericDomValue<String> getOrderBy();

  @SubTag("map-key")
  MapKey getMapKey();

}
