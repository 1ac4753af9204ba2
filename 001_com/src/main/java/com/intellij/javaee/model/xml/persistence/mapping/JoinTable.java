/*
 * Maps a join-table tag: the attributes of TableBase plus two JoinColumn lists.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * The join table of a relationship.
 */
public interface JoinTable extends TableBase, com.intellij.javaee.model.common.persistence.mapping.JoinTable {

  @SubTagList("join-column")
  List<JoinColumn> getJoinColumns();

  @SubTagList("join-column")
  JoinColumn addJoinColumn();

  /**
   * These come from inverse-join-column tags, so they never mix with getJoinColumns.
   */
  @SubTagList("inverse-join-column")
  List<JoinColumn> getInverseJoinColumns();

  @SubTagList("inverse-join-column")
  JoinColumn addInverseJoinColumn();

}
