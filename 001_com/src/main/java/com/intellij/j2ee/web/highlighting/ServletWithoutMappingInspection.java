/*
 * Reports servlets and filters declared in a web application descriptor that no mapping points to.
 * checkFileElement runs the servlet check and then the filter check on the same root element. Each
 * check collects the targets of all mappings as keys of a map and then looks up every declared
 * element in it. A declaration whose name has no XML element behind it is never reported, so
 * problems land only on names written in the file.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.FilterMapping;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ServletWithoutMappingInspection extends DomElementsInspection<WebApp> {

  public ServletWithoutMappingInspection() {
    super(WebApp.class);
  }

  public void checkFileElement(DomFileElement<WebApp> webAppDomFileElement, final DomElementAnnotationHolder holder) {
    WebApp webApp = webAppDomFileElement.getRootElement();
    checkServlets(webApp, holder);
    checkFilters(webApp, holder);
  }

  private static void checkServlets(WebApp webApp, final DomElementAnnotationHolder holder) {
    List<Servlet> servlets = webApp.getServlets();
    List<ServletMapping> mappings = webApp.getServletMappings();
    // With nothing declared there is nothing to report, so the map is not built.
    if (servlets.isEmpty()) {
      return;
    }
    // containsKey finds a declared servlet only if a mapping's resolved target equals it; a second
    // mapping for the same servlet just replaces the first, which is harmless because only
    // presence is tested.
    Map<CommonServlet, ServletMapping> map = new HashMap<CommonServlet, ServletMapping>(mappings.size());
    for (final ServletMapping mapping : mappings) {
      // A mapping whose servlet name does not resolve gives null and adds no key, so its intended
      // servlet is still reported.
      final CommonServlet servlet = mapping.getServlet();
      if (servlet != null) {
        map.put(servlet, mapping);
      }
    }

    for (Servlet servlet : servlets) {
      // Requiring an XML element keeps problems off servlet names that have no tag in the file.
      if (!map.containsKey(servlet) && servlet.getServletName().getXmlElement() != null) {
        holder.createProblem(servlet.getServletName(), "Servlet should have a mapping");
      }
    }
  }

  private static void checkFilters(WebApp webApp, final DomElementAnnotationHolder holder) {
    List<Filter> servlets = webApp.getFilters();
    List<FilterMapping> mappings = webApp.getFilterMappings();
    if (servlets.isEmpty()) {
      return;
    }
    Map<CommonFilter, FilterMapping> map = new HashMap<CommonFilter, FilterMapping>();

    for (final FilterMapping mapping : mappings) {
      // Filter mappings resolve their filter through the filter-name value; an unresolved name
      // gives null and is left out, as with servlets.
      final CommonFilter servlet = mapping.getFilterName().getValue();
      if (servlet != null) {
        map.put(servlet, mapping);
      }
    }

    for (Filter servlet : servlets) {
      if (!map.containsKey(servlet) && servlet.getFilterName().getXmlElement() != null) {
        holder.createProblem(servlet.getFilterName(), "Filter should have a mapping");
      }
    }
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Servlet Mapping Inspection";
  }

  @NotNull
  public String getShortName() {
    return "ServletWithoutMappingInspection";
  }
}
