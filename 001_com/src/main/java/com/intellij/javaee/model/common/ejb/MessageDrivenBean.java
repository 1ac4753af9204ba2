/*
 * Adds a listener interface and activation properties. It is not an EjbWithHome, so
 * getEjbClassValues lists only its bean class.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * A message-driven bean.
 */
public interface MessageDrivenBean extends NonEntityBean {
  GenericValue<PsiClass> getMessageListenerInterface();

  List<? extends ActivationConfigProperty> getActivationConfigProperties();
}
