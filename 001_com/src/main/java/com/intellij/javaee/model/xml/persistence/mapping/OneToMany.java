/*
 * Maps a one-to-many tag: the relationship settings of the to-many and non-many-to-one bases, plus
 * orphan removal and join-column tags.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * A one-to-many relationship.
 */
public interface OneToMany extends RelationAttributeBase.AnyToManyBase, RelationAttributeBase.NonManyToOneBase,
                                   com.intellij.javaee.model.common.persistence.mapping.OneToMany {
  /**
   * Null when the attribute is absent, so that case differs from an explicit false.
   */
  @Attribute("orphan-removal")
  GenericAttributeValue<Boolean> getOrphanRemoval();

  @SubTagList("join-column")
  List<JoinColumn> getJoinColumns();
}
