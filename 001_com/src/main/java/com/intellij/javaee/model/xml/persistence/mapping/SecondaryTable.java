/*
 * Maps a secondary-table tag: the attributes of TableBase plus the primary key join columns that
 * link it to the primary table.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * A secondary table of an entity.
 */
public interface SecondaryTable extends TableBase, com.intellij.javaee.model.common.persistence.mapping.SecondaryTable {

  @SubTagList("primary-key-join-column")
  List<PrimaryKeyJoinColumn> getPrimaryKeyJoinColumns();

  @SubTagList("primary-key-join-column")
  PrimaryKeyJoinColumn addPrimaryKeyJoinColumn();

}
