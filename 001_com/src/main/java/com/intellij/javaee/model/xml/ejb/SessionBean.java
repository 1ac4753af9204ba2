/*
 * Models a session bean: its business local and remote interfaces, the local-bean indicator, the
 * service endpoint, the session type, the transaction type, and its init and remove methods.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.*;

import java.util.List;

/**
 * A session bean of ejb-jar.xml.
 */
public interface SessionBean extends EjbWithHome, com.intellij.javaee.model.common.ejb.SessionBean {
  @SubTagList("business-local")
  List<GenericDomValue<PsiClass>> getBusinessLocals();

  @SubTagList("business-remote")
  List<GenericDomValue<PsiClass>> getBusinessRemotes();

  /**
   * These add methods carry no tag annotation, so the DOM framework derives their tag names from
   * the method names.
   */
  GenericDomValue<PsiClass> addBusinessLocal();

  GenericDomValue<PsiClass> addBusinessRemote();

  @SubTag(value = "local-bean", indicator = true)
  GenericDomValue<Boolean> getLocalBean();

  GenericDomValue<PsiClass> getServiceEndpoint();

  GenericDomValue<SessionType> getSessionType();

  @SubTag("transaction-type")
  GenericDomValue<TransactionType> getTransactionManagementType();

  /**
   * Init and remove methods are untyped DOM elements, so these lists give no typed access to their
   * contents.
   */
  @SubTagList("init-method")
  List<DomElement> getInitMethods();

  @SubTagList("remove-method")
  List<DomElement> getRemoveMethods();
}
