/*
 * Describes an application-exception entry: its exception class, resolved to a PsiClass, and its
 * rollback flag.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.PrimaryKey;
import com.intellij.util.xml.Required;

/**
 * An application-exception.
 */
public interface ApplicationException extends JavaeeDomModelElement, com.intellij.javaee.model.common.ejb.ApplicationException {
  /**
   * The exception class is the entry's primary key, so it identifies the entry within the DOM
   * model.
   */
  @PrimaryKey
  @Required
  GenericDomValue<PsiClass> getExceptionClass();

  GenericDomValue<Boolean> getRollback();
}
