/*
 * Common base of orm.xml columns, with the name, table and nullable attributes that Column and
 * DiscriminatorColumn extend.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A column of orm.xml.
 */
public interface ColumnBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.ColumnBase {

  @Attribute("name")
  GenericAttributeValue<String> getName();

  @Attribute("table")
  GenericAttributeValue<String> getTable();

  @Attribute("nullable")
  GenericAttributeValue<Boolean> getNullable();

}
