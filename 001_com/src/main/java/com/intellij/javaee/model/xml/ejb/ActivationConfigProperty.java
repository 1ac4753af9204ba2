/*
 * Maps one name and value pair of an activation config; both subtags are required, so a missing
 * one is flagged.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTag;

/**
 * An activation-config-property.
 */
public interface ActivationConfigProperty extends JavaeeDomModelElement, com.intellij.javaee.model.common.ejb.ActivationConfigProperty {
  @SubTag("activation-config-property-name")
  @Required
  GenericDomValue<String> getPropertyName();

  @SubTag("activation-config-property-value")
  @Required
  GenericDomValue<String> getPropertyValue();

  /**
   * Meets the common model's accessor names by delegating to the XML getters, so both views read
   * and write the same tags.
   */
  default GenericDomValue<String> getActivationConfigPropertyName() {
    return getPropertyName();
  }

  default GenericDomValue<String> getActivationConfigPropertyValue() {
    return getPropertyValue();
  }
}
