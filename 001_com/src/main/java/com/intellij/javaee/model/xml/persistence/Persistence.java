/*
 * Models the root element of persistence.xml: its version attribute and its persistence-unit
 * children.
 */
package com.intellij.javaee.model.xml.persistence;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * The root of persistence.xml.
 */
public interface Persistence extends CommonDomModelElement {

  @Attribute("version")
  GenericAttributeValue<String> getVersion();

  @SubTagList("persistence-unit")
  List<PersistenceUnit> getPersistenceUnits();

  /**
   * Appends a persistence-unit tag; it shares the tag name with the list getter, so new units
   * appear there.
   */
  @SubTagList("persistence-unit")
  PersistenceUnit addPersistenceUnit();

}
