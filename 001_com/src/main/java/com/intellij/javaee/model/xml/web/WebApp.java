/*
 * Models the web-app root of web.xml, with version and metadata-complete attributes and one list
 * per kind of top-level child. Filters, filter mappings, servlets and servlet mappings can also be
 * added through add methods.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.*;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The root of web.xml.
 */
public interface WebApp extends JndiEnvironmentRefsGroup, DescriptionOwner, DisplayNameOwner {
  /**
   * The version attribute is typed as a WebAppVersion rather than kept as free text.
   */
  @Attribute("version")
  GenericAttributeValue<WebAppVersion> getVersion();

  /**
   * metadata-complete is typed as Boolean, so a missing attribute reads as a null value and not as
   * false.
   */
  @Attribute("metadata-complete")
  GenericAttributeValue<Boolean> getMetadataComplete();

  @SubTagList("context-param")
  List<ParamValue> getContextParams();

  @SubTagList("filter")
  List<Filter> getFilters();

  /**
   * Each add method names the same tag as its list getter, so a child added here shows up in
   * getFilters. The same pairing holds for filter mappings, servlets and servlet mappings.
   */
  @SubTagList("filter")
  Filter addFilter();

  @SubTagList("filter-mapping")
  List<FilterMapping> getFilterMappings();

  @SubTagList("filter-mapping")
  FilterMapping addFilterMapping();

  @SubTagList("listener")
  List<Listener> getListeners();

  @SubTagList("servlet")
  List<Servlet> getServlets();

  @SubTagList("servlet")
  Servlet addServlet();

  @SubTagList("servlet-mapping")
  List<ServletMapping> getServletMappings();

  @SubTagList("servlet-mapping")
  ServletMapping addServletMapping();

  @SubTagList("mime-mapping")
  List<MimeMapping> getMimeMappings();

  @SubTagList("welcome-file-list")
  List<WelcomeFileList> getWelcomeFileLists();

  @SubTagList("error-page")
  List<ErrorPage> getErrorPages();

  @SubTagList("security-role")
  List<SecurityRole> getSecurityRoles();

  @SubTagList("message-destination")
  List<MessageDestination> getMessageDestinations();
}
