package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * A security-role-ref: a role name used in code, linked to a security role.
 */
public interface SecurityRoleRef extends DescriptionOwner, com.intellij.javaee.model.common.ejb.SecurityRoleRef {
  @Required
  GenericDomValue<String> getRoleName();

  /**
   * Unlike role-name, which is plain text used in code, the link resolves to a declared role.
   */
  GenericDomValue<SecurityRole> getRoleLink();
}
