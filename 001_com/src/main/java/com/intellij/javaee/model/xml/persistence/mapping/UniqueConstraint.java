/*
 * Maps a unique-constraint tag as a list of column-name child tags, each a plain string value,
 * read together and added one tag at a time.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * A unique constraint.
 */
public interface UniqueConstraint extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.UniqueConstraint {

  @SubTagList("column-name")
  List<GenericDomValue<String>> getColumnNames();

  @SubTagList("column-name")
  GenericDomValue<String> addColumnName();

}
