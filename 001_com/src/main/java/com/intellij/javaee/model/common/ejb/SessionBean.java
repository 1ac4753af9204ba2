/*
 * Combines NonEntityBean with EjbWithHome, so a session bean has component interfaces too.
 * getEjbClassValues lists business locals, business remotes and the endpoint only for session
 * beans.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.enums.SessionType;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * A session bean.
 */
public interface SessionBean extends NonEntityBean, EjbWithHome {
  GenericValue<SessionType> getSessionType();

  GenericValue<PsiClass> getServiceEndpoint();

  List<? extends GenericValue<PsiClass>> getBusinessLocals();

  List<? extends GenericValue<PsiClass>> getBusinessRemotes();

  GenericValue<Boolean> getLocalBean();
}
