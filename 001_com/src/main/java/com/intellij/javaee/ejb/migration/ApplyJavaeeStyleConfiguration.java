/*
 * Settings read by a migration toward Java EE style. It supplies the facet, module, beans and
 * interceptors to work on, the preferred way to access the environment, and boolean switches that
 * choose which migration steps run.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NonNls;

public interface ApplyJavaeeStyleConfiguration {
  @NonNls String INVALID_VALUE = "$INVALID$";

  EjbFacet getEjbFacet();

  EnvironmentAccess getPreferredAccess();

  Module getModule();

  EnterpriseBean[] getEnterpriseBeans();

  Interceptor[] getInterceptors();

  /**
   * Asked for each bean, unlike the global switches that follow.
   */
  boolean isHomeInterfaceEnabled(EnterpriseBean ejb);
  /**
   * Asked for each environment group, so entries can be enlisted or left out one by one.
   */
  boolean isEnlisted(EnvironmentGroup entity);
  boolean isReplaceJndiLookups();
  boolean isInlineInjectedFields();
  boolean isCopyFromXml();
  boolean isDeleteCopiedXmlTags();
  boolean isCreatePersistenceUnit();

  enum EnvironmentAccess {
    INJECTION,
    LOOKUP,
    DEFAULT
  }
}
