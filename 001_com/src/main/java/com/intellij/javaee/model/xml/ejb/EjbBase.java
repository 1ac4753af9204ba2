/*
 * Collects the tags that session, entity and message-driven beans share: the required ejb-name and
 * bean class, security role references and identity, around-invoke methods and the timeout method.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.*;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.*;

import java.util.List;

/**
 * What session, entity and message-driven beans of ejb-jar.xml share.
 */
public interface EjbBase extends EnterpriseBean, JndiEnvironmentRefsGroup, DescriptionOwner, DisplayNameOwner {
  /**
   * The ejb-name is the bean's name and primary key; other elements, such as interceptor bindings,
   * resolve their ejb-name text to a bean through it.
   */
  @NameValue
  @PrimaryKey
  @Required
  GenericDomValue<String> getEjbName();

  GenericDomValue<String> getMappedName();

  @Required
  GenericDomValue<PsiClass> getEjbClass();

  @SubTagList("security-role-ref")
  List<SecurityRoleRef> getSecurityRoleRefs();

  SecurityIdentity getSecurityIdentity();

  @SubTagList("around-invoke")
  List<AroundInvoke> getAroundInvokes();

  NamedMethod getTimeoutMethod();
}
