/*
 * Declares the DOM view of one filter-mapping element: a required reference to a filter by name,
 * plus repeated url-pattern, servlet-name and dispatcher children, each read as a list.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * A filter-mapping: the URL patterns and servlets a filter applies to.
 */
public interface FilterMapping extends JavaeeDomModelElement {
  @Required
  GenericDomValue<Filter> getFilterName();

  @SubTagList("url-pattern")
  List<GenericDomValue<String>> getUrlPatterns();

  /**
   * Each servlet-name value is typed as a Servlet of the descriptor, not a plain string.
   */
  @SubTagList("servlet-name")
  List<GenericDomValue<Servlet>> getServletNames();

  @SubTagList("dispatcher")
  List<GenericDomValue<String>> getDispatchers();
}
