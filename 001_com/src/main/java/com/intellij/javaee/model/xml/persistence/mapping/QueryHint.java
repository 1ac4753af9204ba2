/*
 * Maps a hint tag as a name and value pair, both plain strings with no conversion.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A hint of a named query.
 */
public interface QueryHint extends CommonDomModelElement {

  @Attribute("name")
  GenericAttributeValue<String> getName();

  @Attribute("value")
  GenericAttributeValue<String> getValue();

}
