/*
 * Maps a one-to-one tag: to-one settings such as optional and join columns, mapped-by, orphan
 * removal, and primary key join columns.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * A one-to-one relationship.
 */
public interface OneToOne extends RelationAttributeBase.AnyToOneBase, RelationAttributeBase.NonManyToOneBase,
                                  com.intellij.javaee.model.common.persistence.mapping.OneToOne {
  @Attribute("orphan-removal")
  GenericAttributeValue<Boolean> getOrphanRemoval();

  /**
   * A join through primary key columns, read from primary-key-join-column tags.
   */
  @SubTagList("primary-key-join-column")
  List<PrimaryKeyJoinColumn> getPrimaryKeyJoinColumns();
}
