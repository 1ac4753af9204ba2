package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;

/**
 * An EJB-QL query of a finder or select method.
 */
public interface Query extends JavaeeModelElement {
  GenericValue<PsiMethod> getQueryMethod();

  /**
   * The query text; the method it serves is given by getQueryMethod.
   */
  GenericValue<String> getEjbQl();

  /** The query's method as a value: its name as the string value. */
  default GenericValue<PsiMethod> getQueryMethodName() {
    return getQueryMethod();
  }
}
