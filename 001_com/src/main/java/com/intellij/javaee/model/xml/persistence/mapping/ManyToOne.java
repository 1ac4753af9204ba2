package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * A many-to-one relationship.
 */
public interface ManyToOne extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.ManyToOne {

  @Attribute("optional")
  GenericAttributeValue<Boolean> getOptional();

  @SubTagList("join-column")
  List<JoinColumn> getJoinColumns();

  @SubTagList("join-column")
  JoinColumn addJoinColumn();

}
