package com.intellij.javaee.model.common;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * A reference to an enterprise bean: the interface it is used through and the bean it links to.
 */
public interface EjbReference extends JavaeeReference {
  GenericValue<PsiClass> getBeanInterface();

  /**
   * The bean the reference links to.
   */
  GenericValue<EnterpriseBean> getEjbLink();
}
