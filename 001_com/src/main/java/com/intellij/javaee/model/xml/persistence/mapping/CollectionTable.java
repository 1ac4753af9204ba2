/*
 * The table of an element collection: the table settings from TableBase plus the join columns that
 * refer back to the owner.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * The table of an element collection.
 */
public interface CollectionTable extends TableBase, com.intellij.javaee.model.common.persistence.mapping.CollectionTable {

  @SubTagList("join-column")
  List<JoinColumn> getJoinColumns();

  @SubTagList("join-column")
  JoinColumn addJoinColumn();

}
