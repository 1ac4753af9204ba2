package com.intellij.javaee.model.xml.application;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

/**
 * A module of application.xml: an EJB jar, a web module, a connector or a client jar.
 */
public interface JavaeeModule extends JavaeeDomModelElement {
  GenericAttributeValue<String> getId();

  GenericDomValue<String> getEjb();

  GenericDomValue<String> getJava();

  GenericDomValue<String> getConnector();

  /**
   * Web is a nested element with its own URI and context root, unlike the string-valued module
   * kinds.
   */
  Web getWeb();

  GenericDomValue<String> getAltDd();
}
