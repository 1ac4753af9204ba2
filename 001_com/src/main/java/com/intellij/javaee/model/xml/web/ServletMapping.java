/*
 * Models a servlet-mapping element: a required servlet reference, plus url-pattern children that
 * can be read as a list or added one at a time.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.CommonServletMapping;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * A servlet-mapping of web.xml.
 */
public interface ServletMapping extends JavaeeDomModelElement, CommonServletMapping<CommonServlet> {
  @Required
  GenericDomValue<Servlet> getServletName();

  @SubTagList("url-pattern")
  List<GenericDomValue<String>> getUrlPatterns();

  /**
   * Uses the same url-pattern tag as the list getter above, so each added child appears in that
   * list.
   */
  @SubTagList("url-pattern")
  GenericDomValue<String> addUrlPattern();

  /**
   * The servlet is whatever the servlet-name value resolves to, and null when it resolves to
   * nothing.
   */
  default CommonServlet getServlet() {
    return getServletName().getValue();
  }
}
