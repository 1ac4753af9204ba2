/*
 * Maps a generated-value tag: an optional strategy enum and a generator name given as plain text.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * How an id is generated.
 */
public interface GeneratedValue extends CommonDomModelElement {

  @Attribute("strategy")
  GenericAttributeValue<GenerationType> getStrategy();

  @Attribute("generator")
  GenericAttributeValue<String> getGenerator();

}
