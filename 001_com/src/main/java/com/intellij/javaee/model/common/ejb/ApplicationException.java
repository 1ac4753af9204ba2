package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.PrimaryKey;

/**
 * An exception class reported to clients as is, with whether it rolls the transaction back.
 */
public interface ApplicationException extends JavaeeModelElement {
  /**
   * The exception class is the key: entries naming the same class are taken as one element when
   * models merge.
   */
  @PrimaryKey
  GenericValue<PsiClass> getExceptionClass();

  GenericValue<Boolean> getRollback();
}
