/*
 * Maps a service-ref element to DOM accessors: its required name, which also serves as the
 * element's name, plus the service interface, the reference type and the WSDL file.
 */
package com.intellij.javaee.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

/**
 * A service-ref: a web service reference.
 */
public interface ServiceRef extends EnvironmentRef, com.intellij.javaee.model.common.ServiceRef {
  @NameValue
  @Required
  GenericDomValue<String> getServiceRefName();

  GenericDomValue<PsiClass> getServiceInterface();

  GenericDomValue<PsiClass> getServiceRefType();

  GenericDomValue<String> getWsdlFile();
}
