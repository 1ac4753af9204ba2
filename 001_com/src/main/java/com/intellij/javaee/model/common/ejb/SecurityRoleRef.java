package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;

/**
 * A security role name used in a bean's code, linked to a role of the application.
 */
public interface SecurityRoleRef extends JavaeeModelElement {
  GenericValue<String> getRoleName();

  /**
   * The application role this name maps to; its value type is left open.
   */
  GenericValue<?> getRoleLink();
}
