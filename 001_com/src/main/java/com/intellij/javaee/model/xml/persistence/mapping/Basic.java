/*
 * Models a basic attribute mapping: fetch and optional attributes, a column, and the lob, temporal
 * and enumerated sub-tags.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * A basic attribute.
 */
public interface Basic extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Basic {

  @Attribute("fetch")
  GenericAttributeValue<FetchType> getFetch();

  @Attribute("optional")
  GenericAttributeValue<Boolean> getOptional();

  @SubTag("column")
  Column getColumn();

  /**
   * An indicator tag: its presence means true, so an empty lob element marks the attribute as a
   * large object.
   */
  @SubTag(value = "lob", indicator = true)
  GenericDomValue<Boolean> getLob();

  @SubTag("temporal")
  GenericDomValue<TemporalType> getTemporal();

  @SubTag("enumerated")
  GenericDomValue<EnumType> getEnumerated();

}
