package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * A bean with EJB 2 style home and component interfaces (session and entity beans).
 */
public interface EjbWithHome extends EnterpriseBean {
  /**
   * Each may be unset: a bean can have remote, local, both or neither.
   */
  GenericValue<PsiClass> getHome();

  GenericValue<PsiClass> getRemote();

  GenericValue<PsiClass> getLocalHome();

  GenericValue<PsiClass> getLocal();
}
