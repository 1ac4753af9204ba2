package com.intellij.javaee.model.xml;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

/**
 * A description text, possibly in a given language.
 */
public interface Description extends JavaeeDomModelElement, GenericDomValue<String> {
  /**
   * The xml:lang attribute, which tells one description per language apart.
   */
  @Attribute("xml:lang")
  GenericAttributeValue<String> getLang();
}
