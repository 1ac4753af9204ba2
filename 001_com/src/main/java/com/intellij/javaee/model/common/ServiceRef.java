package com.intellij.javaee.model.common;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * A web service reference: the service class and its WSDL.
 */
public interface ServiceRef extends JavaeeReference {
  /**
   * The service class of the reference.
   */
  GenericValue<PsiClass> getValue();

  GenericValue<String> getWsdlLocation();
}
