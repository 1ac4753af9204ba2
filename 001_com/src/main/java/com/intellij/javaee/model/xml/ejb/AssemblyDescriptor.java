/*
 * Groups the assembly-level settings of ejb-jar.xml: security roles, method permissions, container
 * transactions, interceptor bindings, message destinations, application exceptions and the exclude
 * list.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.MessageDestination;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The assembly-descriptor of ejb-jar.xml.
 */
public interface AssemblyDescriptor extends JavaeeDomModelElement {
  /**
   * Each list and add pair maps one repeated tag: the list returns the existing children in
   * document order, and the add method appends a new child and returns it.
   */
  @SubTagList("security-role")
  List<SecurityRole> getSecurityRoles();

  @SubTagList("security-role")
  SecurityRole addSecurityRole();

  @SubTagList("method-permission")
  List<MethodPermission> getMethodPermissions();

  @SubTagList("method-permission")
  MethodPermission addMethodPermission();

  @SubTagList("container-transaction")
  List<ContainerTransaction> getContainerTransactions();

  @SubTagList("container-transaction")
  ContainerTransaction addContainerTransaction();

  @SubTagList("interceptor-binding")
  List<InterceptorBinding> getInterceptorBindings();

  @SubTagList("interceptor-binding")
  InterceptorBinding addInterceptorBinding();

  @SubTagList("message-destination")
  List<MessageDestination> getMessageDestinations();

  /**
   * Read as a single child element, not as a list.
   */
  ExcludeList getExcludeList();

  @SubTagList("application-exception")
  List<ApplicationException> getApplicationExceptions();
}
