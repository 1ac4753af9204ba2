/*
 * Maps the attributes that the table, secondary-table and join-table tags share; unique
 * constraints are repeated child tags with a getter and an adder.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * A table of orm.xml.
 */
public interface TableBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.TableBase {

  @Attribute("name")
  GenericAttributeValue<String> getName();

  /** The name attribute, as the table's name (TableBaseImpl). */
  GenericAttributeValue<String> getTableName();

  @Attribute("catalog")
  GenericAttributeValue<String> getCatalog();

  @Attribute("schema")
  GenericAttributeValue<String> getSchema();

  /**
   * Each unique-constraint child becomes a UniqueConstraint that lists its column names.
   */
  @SubTagList("unique-constraint")
  List<UniqueConstraint> getUniqueConstraints();

  @SubTagList("unique-constraint")
  UniqueConstraint addUniqueConstraint();

}
