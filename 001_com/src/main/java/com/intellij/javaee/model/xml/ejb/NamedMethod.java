/*
 * Names a method by its required name and its optional parameter types.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.NamedMethodResolveConverterImpl;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * A method named by name and parameter types.
 */
public interface NamedMethod extends JavaeeDomModelElement {
  /**
   * The name is resolved to a PsiMethod by a dedicated converter instead of being kept as text.
   */
  @Required
  @Convert(NamedMethodResolveConverterImpl.class)
  GenericDomValue<PsiMethod> getMethodName();

  MethodParams getMethodParams();
}
