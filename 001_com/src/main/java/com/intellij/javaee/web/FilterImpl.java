/*
 * Shared behaviour for a web.xml filter element. URL patterns and servlet names are collected from
 * every filter mapping in the parent web app whose filter name resolves to this filter, and PSI
 * queries go through the element's XML tag.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.FilterMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterImpl implements Filter {
  public PsiClass getPsiClass() {
    return getFilterClass().getValue();
  }

  public List<GenericValue<String>> getUrlPatterns() {
    final WebApp parent = getParent();
    // A parent web app is required, because its filter mappings are the only source of patterns.
    assert parent != null;
    ArrayList<GenericValue<String>> urls = new ArrayList<GenericValue<String>>();
    for (FilterMapping mapping : parent.getFilterMappings()) {
      // Matches by equals against the resolved mapping filter name, so a filter with several
      // mappings gets all their patterns in mapping order.
      if (equals(mapping.getFilterName().getValue())) urls.addAll(mapping.getUrlPatterns());
    }
    return urls;
  }

  public List<? extends GenericValue<? extends CommonServlet>> getServletNames() {
    final WebApp parent = getParent();
    assert parent != null;
    ArrayList<GenericValue<? extends CommonServlet>> servletNames =
      new ArrayList<GenericValue<? extends CommonServlet>>();
    for (FilterMapping mapping : parent.getFilterMappings()) {
      if (equals(mapping.getFilterName().getValue())) servletNames.addAll(mapping.getServletNames());
    }
    return servletNames;
  }

  public PsiElement getIdentifyingPsiElement() {
    return getXmlTag();
  }

  public PsiFile getContainingFile() {
    final XmlTag tag = getXmlTag();
    // Returns null when the element has no XML tag.
    return tag == null ? null : tag.getContainingFile();
  }

  public PsiManager getPsiManager() {
    return getXmlTag().getManager();
  }
}
