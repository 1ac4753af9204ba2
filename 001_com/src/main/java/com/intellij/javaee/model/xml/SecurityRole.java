/*
 * Descriptor security-role; its required role name is both the DOM name and the primary key that
 * identifies it, and run-as and role-link values resolve to it.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.PrimaryKey;
import com.intellij.util.xml.Required;

/**
 * A security-role of a descriptor.
 */
public interface SecurityRole extends DescriptionOwner, com.intellij.javaee.model.common.ejb.SecurityRole {
  @NameValue
  @PrimaryKey
  @Required
  GenericDomValue<String> getRoleName();
}
