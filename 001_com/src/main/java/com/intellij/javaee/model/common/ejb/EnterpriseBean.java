/*
 * Gives the common view of a bean that the helpers walk: its name, class, version, transaction and
 * security settings, interceptor configuration and client interfaces, mostly as GenericValue
 * wrappers or lists of them. Session, entity and message-driven beans extend it, and
 * EjbCommonModelUtil reads getEjbClass for the bean-class role.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.PrimaryKey;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

/**
 * An enterprise bean, from ejb-jar.xml, from annotations, or merged from both by its name.
 */
public interface EnterpriseBean extends EnvironmentGroup, InterceptorMethodContainer {
  /**
   * The name serves both as the element's display name and as the key its elements are matched by.
   */
  @NameValue
  @PrimaryKey
  GenericValue<String> getEjbName();

  GenericValue<PsiClass> getEjbClass();

  /**
   * Unlike the other getters, this returns the version itself rather than a value wrapper.
   */
  @NotNull
  EjbDescriptorVersion getEjbVersion();

  GenericValue<TransAttribute> getTransactionAttribute();

  GenericValue<? extends SecurityRole> getRunAs();

  List<? extends EjbMethod> getEjbMethods();

  GenericValue<Boolean> isPermitAll();

  GenericValue<Boolean> isDenyAll();

  List<? extends SecurityRoleRef> getSecurityRoleRefs();

  List<? extends GenericValue<? extends SecurityRole>> getDeclaredRoles();

  Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed();

  GenericValue<Boolean> isExcludeDefaultInterceptors();

  List<? extends GenericValue<PsiClass>> getClassInterceptors();

  GenericValue<PsiMethod> getTimeoutMethodValue();

  /** The interfaces clients use the bean through (business, component and endpoint interfaces). */
  List<? extends GenericValue<PsiClass>> getBusinessInterfaces();
}
