/*
 * Names an interceptor method of a bean or interceptor by its required method name and an optional
 * declaring class.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * An around-invoke method of a bean or interceptor.
 */
public interface AroundInvoke extends JavaeeDomModelElement {
  GenericDomValue<PsiClass> getClassName();

  @Required
  GenericDomValue<String> getMethodName();
}
