/*
 * Describes files whose root is web-app for the DOM model and gives them the web.xml icon. It
 * reuses the shared Java EE implementation classes registered for ejb-jar, then binds the Filter
 * interface to FilterImpl.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.j2ee.openapi.impl.JavaeeDomFileDescription;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.FilterImpl;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

/**
 * web.xml: servlets, filters, listeners, mappings and environment entries.
 */
public class WebAppDomFileDescription extends JavaeeDomFileDescription<WebApp> {
  public WebAppDomFileDescription() {
    super(WebApp.class, "web-app");
  }

  @Override
  protected void initializeFileDescription() {
    EjbJarDomFileDescription.registerJavaeeImplementations(this);
    registerImplementation(Filter.class, FilterImpl.class);
  }

  @Override
  public Icon getFileIcon(int flags) {
    return JavaeeIcons.WEB_XML;
  }
}
