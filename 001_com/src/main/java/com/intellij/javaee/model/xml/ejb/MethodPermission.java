/*
 * Grants the methods it inherits from the method container to the listed roles, or to any caller
 * when unchecked is present.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * A method-permission: the roles (or, unchecked, everybody) allowed to call some methods.
 */
public interface MethodPermission extends MethodContainer, DescriptionOwner {
  @SubTagList("role-name")
  List<GenericDomValue<SecurityRole>> getRoleNames();

  @SubTagList("role-name")
  GenericDomValue<SecurityRole> addRoleName();

  /**
   * An indicator tag, so its presence alone reads as true and it carries no text.
   */
  @SubTag(value = "unchecked", indicator = true)
  GenericDomValue<Boolean> getUnchecked();
}
