/*
 * Maps a join-column tag: the attributes of ColumnBase plus the referenced column, a column
 * definition, a table, and flags for uniqueness, nullability, insertion and update.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A join column.
 */
public interface JoinColumn extends ColumnBase, com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase {

  @Attribute("referenced-column-name")
  GenericAttributeValue<String> getReferencedColumnName();

  /**
   * These Boolean values are null when the attribute is absent, so absence can be told apart from
   * an explicit false.
   */
  @Attribute("unique")
  GenericAttributeValue<Boolean> getUnique();

  @Attribute("nullable")
  GenericAttributeValue<Boolean> getNullable();

  @Attribute("insertable")
  GenericAttributeValue<Boolean> getInsertable();

  @Attribute("updatable")
  GenericAttributeValue<Boolean> getUpdatable();

  @Attribute("column-definition")
  GenericAttributeValue<String> getColumnDefinition();

  @Attribute("table")
  GenericAttributeValue<String> getTable();

}
