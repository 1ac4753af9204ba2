/*
 * Models the column of a basic, id or version attribute: the uniqueness, nullability, insert and
 * update flags, a column definition, a table, and the numeric length, precision and scale.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A column of a basic, id or version attribute.
 */
public interface Column extends ColumnBase {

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

  /**
   * table and nullable repeat ColumnBase's declarations with the same attribute names.
   */
  @Attribute("table")
  GenericAttributeValue<String> getTable();

  @Attribute("length")
  GenericAttributeValue<Integer> getLength();

  @Attribute("precision")
  GenericAttributeValue<Integer> getPrecision();

  @Attribute("scale")
  GenericAttributeValue<Integer> getScale();

}
