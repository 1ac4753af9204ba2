/*
 * Defines a role by its name alone, which serves as both display name and key, as the bean name
 * does for EnterpriseBean.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.PrimaryKey;

/**
 * A security role of an application.
 */
public interface SecurityRole extends JavaeeModelElement {
  @NameValue
  @PrimaryKey
  GenericValue<String> getRoleName();
}
