package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;

/**
 * A property that configures a message-driven bean's activation (destination type, selector, acknowledge mode...).
 */
public interface ActivationConfigProperty extends JavaeeModelElement {
  /**
   * The property's name and value are both plain strings.
   */
  GenericValue<String> getPropertyName();

  GenericValue<String> getPropertyValue();
}
