package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * The enterprise beans of an EJB module.
 */
public interface EnterpriseBeanSet extends JavaeeModelElement {
  /**
   * Beans are split by kind; EjbCommonModelUtil reads them through EjbUtil.getAllEjbs.
   */
  List<? extends SessionBean> getSessions();

  List<? extends EntityBean> getEntities();

  List<? extends MessageDrivenBean> getMessageDrivens();

  /** The interceptor classes bound to all beans. */
  List<? extends GenericValue<PsiClass>> getDefaultInterceptors();
}
