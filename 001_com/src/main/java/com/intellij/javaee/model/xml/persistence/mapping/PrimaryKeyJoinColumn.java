/*
 * Maps a primary-key-join-column tag: the attributes of ColumnBase plus the referenced column and
 * a column definition, without the flags JoinColumn has.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A primary key join column.
 */
public interface PrimaryKeyJoinColumn extends ColumnBase, com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase {

  @Attribute("referenced-column-name")
  GenericAttributeValue<String> getReferencedColumnName();

  @Attribute("column-definition")
  GenericAttributeValue<String> getColumnDefinition();

}
