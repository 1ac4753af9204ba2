/*
 * Checks servlet mappings, filter mappings and the web-app root of a web application descriptor.
 * URL patterns in either kind of mapping must contain no whitespace, and an empty one is reported
 * for some descriptor versions. A filter mapping must give at least one URL pattern or servlet
 * name. URL patterns repeated across the application's servlet mappings are reported. The base
 * inspection's generic checks run only when none of these checks added a problem for the element.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.ide.IdeBundle;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.FilterMapping;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebBundle;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebXmlInspection extends BasicDomElementsInspection<WebApp> {

  private static final ElementPattern URL_PATTERN_PATTERN =
    StandardPatterns.not(StandardPatterns.string().contains(StandardPatterns.character().whitespace()));

  public WebXmlInspection() {
    super(WebApp.class);
  }

  @Override
  protected void checkDomElement(DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    // The problem count before the specific checks is compared afterwards to decide whether the
    // generic checks should still run.
    final int oldSize = holder.getSize();
    if (element instanceof ServletMapping) {
      final ServletMapping servletMapping = (ServletMapping) element;
      checkUrlPatterns(holder, servletMapping.getUrlPatterns());
    } else if (element instanceof FilterMapping) {
      final FilterMapping filterMapping = (FilterMapping) element;
      final List<GenericDomValue<String>> urlPatterns = filterMapping.getUrlPatterns();
      final List<GenericDomValue<Servlet>> servletNames = filterMapping.getServletNames();
      // A filter mapping with neither URL patterns nor servlet names is reported on the whole
      // mapping element.
      if (urlPatterns.isEmpty() && servletNames.isEmpty()) {
        holder.createProblem(element, WebBundle.message("error.message.servlet.name.or.uri.pattern.should.be.defined"));
      }
      checkUrlPatterns(holder, urlPatterns);
    } else if (element instanceof WebApp) {
      final WebApp webApp = (WebApp) element;
      final Consumer<GenericDomValue<String>> duplicateUrlPattern = new Consumer<GenericDomValue<String>>() {
        public void consume(final GenericDomValue<String> url) {
          holder.createProblem(url, WebBundle.message("error.message.duplicate.url.pattern"));
        }
      };
      // The pair consumer feeds every URL pattern of every servlet mapping to checkDuplicates,
      // keyed by its text, so patterns are compared across mappings as well as within one.
      EjbJarHighlightingVisitor.checkDuplicates(webApp.getServletMappings(), new PairConsumer<ServletMapping, PairConsumer<GenericDomValue<String>, String>>() {
        public void consume(final ServletMapping mapping, final PairConsumer<GenericDomValue<String>, String> consumer) {
          for (final GenericDomValue<String> url : mapping.getUrlPatterns()) {
            consumer.consume(url, url.getStringValue());
          }
        }
      }, duplicateUrlPattern);
    }
    // If any specific check added a problem, for example a duplicate pattern on the root, the
    // generic checks are skipped for this element.
    if (oldSize == holder.getSize()) {
      super.checkDomElement(element, holder, helper);
    }
  }

  private static void checkUrlPatterns(DomElementAnnotationHolder holder, List<GenericDomValue<String>> urlPatterns) {
    for (GenericDomValue<String> url : urlPatterns) {
      final String value = url.getStringValue();
      // A value that fails here still goes on to the empty check below.
      if (!URL_PATTERN_PATTERN.accepts(value)) {
        holder.createProblem(url, WebBundle.message("error.message.uri.pattern.must.not.contain.whitespaces"));
      }
      //noinspection ConstantConditions
      if (value != null && value.isEmpty()) {
        final WebApp webApp = DomUtil.getParentOfType(url, WebApp.class, true);
        if (webApp != null) {
          final WebAppVersion version = webApp.getVersion().getValue();
          // Holds only when the file declares a version that comes at or before WebAppVersion_3_0
          // in the enum's declaration order; with no version set, nothing is reported.
          if (version != null && WebAppVersion.WebAppVersion_3_0.compareTo(version) >= 0) {
            holder.createProblem(url, IdeBundle.message("value.must.not.be.empty"));
          }
        }
      }
    }
  }

  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.xml.name");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "WebProperties";
  }
}
