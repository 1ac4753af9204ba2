/*
 * Binds an element-collection tag of orm.xml to typed accessors. Each method reads, or creates,
 * the attribute or child tag its annotation names, and the DOM framework supplies the
 * implementation.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterBase;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * An element collection attribute.
 */
public interface ElementCollection extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.ElementCollection {

  /**
   * ClassConverterBase turns the attribute text into a PsiClass, so the value is a class of the
   * project rather than a string.
   */
  @Convert(ClassConverterBase.class)
  @Attribute("target-class")
  GenericAttributeValue<PsiClass> getTargetClass();

  @Attribute("fetch")
  GenericAttributeValue<FetchType> getFetch();

  @SubTag("order-by")
  GenericDomValue<String> getOrderBy();

  @SubTag("map-key")
  MapKey getMapKey();

  @SubTag("column")
  Column getColumn();

  @SubTag("temporal")
  GenericDomValue<TemporalType> getTemporal();

  @SubTag("enumerated")
  GenericDomValue<EnumType> getEnumerated();

  /**
   * Indicator tag: the value is true when an empty lob tag is present and false when it is absent.
   */
  @SubTag(value = "lob", indicator = true)
  GenericDomValue<Boolean> getLob();

  @SubTag("collection-table")
  CollectionTable getCollectionTable();

}
