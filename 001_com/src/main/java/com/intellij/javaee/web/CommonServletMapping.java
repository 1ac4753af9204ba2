package com.intellij.javaee.web;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The URL patterns a servlet is mapped to.
 */
public interface CommonServletMapping<S extends CommonServlet> extends JavaeeModelElement {
  /**
   * May be null; callers must check before using the servlet.
   */
  @Nullable
  S getServlet();

  List<? extends GenericValue<String>> getUrlPatterns();
}
