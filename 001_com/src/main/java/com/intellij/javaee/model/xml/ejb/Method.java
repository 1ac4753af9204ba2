package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTag;

/**
 * A method element: methods of a bean by name ("*" for all), view and parameters.
 */
public interface Method extends DescriptionOwner {
  @SubTag("ejb-name")
  @Required
  GenericDomValue<EjbBase> getEnterpriseBean();

  /**
   * Which view the method belongs to. Leaving it out applies the entry to every view.
   */
  GenericDomValue<MethodIntf> getMethodIntf();

  /**
   * Kept as text so that "*" can stand for all methods; unlike NamedMethod, it is not resolved to
   * a PsiMethod.
   */
  @SubTag("method-name")
  @Required
  GenericDomValue<String> getMethod();

  MethodParams getMethodParams();
}
