package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * A one-to-many relationship.
 */
public interface OneToMany extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.OneToMany {

  @Attribute("mapped-by")
  GenericAttributeValue<String> getMappedBy();

  @Attribute("orphan-removal")
  GenericAttributeValue<Boolean> getOrphanRemoval();

  @SubTag("order-by")
  GenericDomValue<String> getOrderBy();

  @SubTag("map-key")
  MapKey getMapKey();

  @SubTagList("join-column")
  List<JoinColumn> getJoinColumns();

  @SubTagList("join-column")
  JoinColumn addJoinColumn();

}
