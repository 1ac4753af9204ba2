/*
 * Common descriptor view of ejb-ref and ejb-local-ref, keyed by the required ejb-ref-name, which
 * also serves as the element's DOM name.
 */
package com.intellij.javaee.model.xml;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.EjbRefType;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

/**
 * An ejb-ref or ejb-local-ref.
 */
public interface EjbReference extends EnvironmentRef, com.intellij.javaee.model.common.EjbReference {
  @NameValue
  @Required
  GenericDomValue<String> getEjbRefName();

  GenericDomValue<EjbRefType> getEjbRefType();

  /**
   * The ejb-link text is converted to a bean of the model.
   */
  GenericDomValue<EnterpriseBean> getEjbLink();
}
