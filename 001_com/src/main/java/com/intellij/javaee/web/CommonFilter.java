package com.intellij.javaee.web;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;

import java.util.List;

/**
 * A filter, from web.xml or a @WebFilter class, with the URL patterns and servlets it applies to.
 */
public interface CommonFilter extends JavaeeModelElement {
  @NameValue
  GenericValue<String> getFilterName();

  GenericValue<PsiClass> getFilterClass();

  PsiClass getPsiClass();

  List<? extends GenericValue<String>> getUrlPatterns();

  /**
   * Servlets the filter applies to by name, besides its URL patterns.
   */
  List<? extends GenericValue<? extends CommonServlet>> getServletNames();
}
