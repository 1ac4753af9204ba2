package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * A mime-mapping: a file extension and its MIME type.
 */
public interface MimeMapping extends JavaeeDomModelElement {
  /**
   * Both the extension and the MIME type are required tags.
   */
  @Required
  GenericDomValue<String> getExtension();

  @Required
  GenericDomValue<String> getMimeType();
}
