/*
 * Describes what the model knows about one bean method. Each property is a GenericValue, so a
 * caller reads the resolved setting through it and must allow for it being unset. The flags cover
 * transactions, security (permit-all, deny-all, allowed roles), removal, timeout and interceptor
 * exclusion.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;
import java.util.List;

/**
 * What the model says about one business method of a bean: transaction, security, interceptors, lifecycle roles.
 */
public interface EjbMethod extends JavaeeModelElement {
  PsiMethod getPsiMethod();

  GenericValue<TransAttribute> getTransactionAttribute();

  GenericValue<Boolean> isPermitAll();

  GenericValue<Boolean> isDenyAll();

  Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed();

  GenericValue<Boolean> isRemoveMethod();

  GenericValue<Boolean> isRetainIfException();

  GenericValue<String> getInit();

  GenericValue<Boolean> isTimeoutMethod();

  GenericValue<Boolean> isExcluded();

  /**
   * Interceptor classes bound to this method, in declaration order.
   */
  List<? extends GenericValue<PsiClass>> getMethodInterceptors();

  GenericValue<Boolean> isExcludeDefaultInterceptors();

  GenericValue<Boolean> isExcludeClassInterceptors();
}
