/*
 * Each method gives the elements a contributor adds for one module; every default is an empty
 * list, so a subclass overrides only the kinds it supplies.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.CommonListener;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;

import java.util.Collections;
import java.util.List;

/**
 * Adds servlets, mappings, filters and listeners that frameworks define outside web.xml (registered at
 * com.intellij.javaee.web.modelContributor).
 */
public abstract class WebModelContributor {
  public static final ExtensionPointName<WebModelContributor> EP_NAME = ExtensionPointName.create("com.intellij.javaee.web.modelContributor");

  public List<CommonServlet> getServlets(Module module) {
    // Collections.emptyList() is immutable, so callers must not add to the default result.
    return Collections.emptyList();
  }

  public List<CommonServletMapping<CommonServlet>> getServletMappings(Module module) {
    return Collections.emptyList();
  }

  public List<CommonFilter> getFilters(Module module) {
    return Collections.emptyList();
  }

  public List<CommonListener> getListeners(Module module) {
    return Collections.emptyList();
  }
}
