package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * The model of an EJB module: ejb-jar.xml, the annotated classes, or both merged.
 */
public interface EjbRootElement extends JavaeeModelElement {
  /**
   * The version as written; EjbDescriptorVersion.fromString turns it into a constant, or null.
   */
  GenericValue<String> getVersion();

  List<? extends ApplicationException> getApplicationExceptions();

  EnterpriseBeanSet getEnterpriseBeans();

  InterceptorSet getInterceptors();

  List<? extends SecurityRole> getSecurityRoles();
}
