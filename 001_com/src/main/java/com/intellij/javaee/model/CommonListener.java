package com.intellij.javaee.model;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * A web listener, from web.xml or a @WebListener class.
 */
public interface CommonListener extends JavaeeModelElement {
  /**
   * The class registered as the listener.
   */
  GenericValue<PsiClass> getListenerClass();
}
