/*
 * Models the root of ejb-jar.xml: the version and metadata-complete attributes, the module name,
 * the client jar and the sections for beans, interceptors, relationships and assembly.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.DisplayNameOwner;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

/**
 * The root of ejb-jar.xml.
 */
public interface EjbJar extends EjbRootElement, DescriptionOwner, DisplayNameOwner {
  @Attribute("version")
  GenericAttributeValue<String> getVersion();

  @Attribute("metadata-complete")
  GenericAttributeValue<Boolean> getMetadataComplete();

  GenericDomValue<String> getModuleName();

  EnterpriseBeans getEnterpriseBeans();

  Interceptors getInterceptors();

  Relationships getRelationships();

  AssemblyDescriptor getAssemblyDescriptor();

  GenericDomValue<String> getEjbClientJar();

  /**
   * Reads the roles only from the assembly-descriptor section; the application exceptions below
   * are reached the same way.
   */
  default List<SecurityRole> getSecurityRoles() {
    return getAssemblyDescriptor().getSecurityRoles();
  }

  default List<ApplicationException> getApplicationExceptions() {
    return getAssemblyDescriptor().getApplicationExceptions();
  }
}
