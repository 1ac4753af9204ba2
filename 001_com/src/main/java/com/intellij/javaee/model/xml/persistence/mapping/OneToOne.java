package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * A one-to-one relationship.
 */
public interface OneToOne extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.OneToOne {

  @Attribute("optional")
  GenericAttributeValue<Boolean> getOptional();

  @Attribute("mapped-by")
  GenericAttributeValue<String> getMappedBy();

  @Attribute("orphan-removal")
  GenericAttributeValue<Boolean> getOrphanRemoval();

  @SubTagList("join-column")
  List<JoinColumn> getJoinColumns();

  @SubTagList("join-column")
  JoinColumn addJoinColumn();

  @SubTagList("primary-key-join-column")
  List<PrimaryKeyJoinColumn> getPrimaryKeyJoinColumns();

  @SubTagList("primary-key-join-column")
  PrimaryKeyJoinColumn addPrimaryKeyJoinColumn();

}
