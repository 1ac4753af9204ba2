package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

/**
 * An error-page: the page shown for an error code or exception type.
 */
public interface ErrorPage extends JavaeeDomModelElement {
  /**
   * A page is keyed by a code or by an exception class, so neither is marked required.
   */
  GenericDomValue<Integer> getErrorCode();

  GenericDomValue<PsiClass> getExceptionType();

  GenericDomValue<String> getLocation();
}
