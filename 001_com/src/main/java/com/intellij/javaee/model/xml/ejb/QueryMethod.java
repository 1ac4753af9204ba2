package com.intellij.javaee.model.xml.ejb;

/**
 * The finder or select method of a query; as a value it is the method it names.
 */
public interface QueryMethod extends NamedMethod, com.intellij.util.xml.GenericValue<com.intellij.psi.PsiMethod> {
  /**
   * Delegates to method-name, so the value is null when the name does not resolve.
   */
  @Override
  default com.intellij.psi.PsiMethod getValue() {
    return getMethodName().getValue();
  }

  @Override
  default String getStringValue() {
    return getMethodName().getStringValue();
  }
}
