/*
 * Describes web-fragment DOM files as the WebFragment model with root tag "web-fragment", shows
 * them with the web.xml icon, and accepts them under the Java EE namespace URI registered as "Web
 * namespace".
 */
package com.intellij.j2ee.web;

import com.intellij.j2ee.openapi.impl.JavaeeDomFileDescription;
import com.intellij.javaee.model.xml.web.WebFragment;
import com.intellij.openapi.util.Iconable;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

public class WebFragmentDomFileDescription extends JavaeeDomFileDescription<WebFragment> {
  public WebFragmentDomFileDescription() {
    super(WebFragment.class, "web-fragment");
  }

  public Icon getFileIcon(@Iconable.IconFlags int flags) {
    return JavaeeIcons.WEB_XML;
  }

  protected void initializeFileDescription() {
    registerNamespacePolicy("Web namespace", new String[]{"http://java.sun.com/xml/ns/javaee"});
  }
}
