/*
 * Models one name/value parameter element, such as a context-param or an init-param.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

/**
 * A named parameter (context-param, init-param).
 */
public interface ParamValue extends DescriptionOwner {
  /**
   * The name is marked as the element's name value, so it is what identifies the parameter.
   */
  @NameValue
  @Required
  GenericDomValue<String> getParamName();

  @Required
  GenericDomValue<String> getParamValue();
}
