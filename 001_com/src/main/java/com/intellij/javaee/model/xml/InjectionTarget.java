package com.intellij.javaee.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * The field or property of a class an environment entry is injected into.
 */
public interface InjectionTarget extends JavaeeDomModelElement {
  @Required
  GenericDomValue<PsiClass> getInjectionTargetClass();

  /**
   * A field name or a JavaBeans property name, without a "set" prefix.
   */
  @Required
  GenericDomValue<String> getInjectionTargetName();
}
