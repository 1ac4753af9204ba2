/*
 * Maps an id tag of orm.xml: its column, how its value is generated and, for dates, its temporal
 * type.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * An id attribute.
 */
public interface Id extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Id {

  @SubTag("column")
  Column getColumn();

  @SubTag("generated-value")
  GeneratedValue getGeneratedValue();

  @SubTag("temporal")
  GenericDomValue<TemporalType> getTemporal();

}
