package com.intellij.javaee.model.xml.application;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * A web module of application.xml: its archive and context root.
 */
public interface Web extends JavaeeDomModelElement {
  /**
   * The archive path of the web module, and its only required child.
   */
  @Required
  GenericDomValue<String> getWebUri();

  GenericDomValue<String> getContextRoot();
}
