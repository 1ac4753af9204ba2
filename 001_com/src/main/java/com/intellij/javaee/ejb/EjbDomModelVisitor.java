/*
 * Base visitor for the EJB DOM model in which each per-type visit method forwards to a more
 * general one, so a subclass can override at whichever level of the hierarchy it needs. For
 * example, visitEntityBean goes to visitEjbBase, then visitJndiEnvironmentRefsGroup, then
 * visitModelElement, and finally visitDomElement, which does nothing here. Overriding a general
 * method therefore also catches every more specific type that still forwards to it.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.model.xml.InjectionTarget;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.LifecycleCallback;
import com.intellij.javaee.model.xml.MessageDestination;
import com.intellij.javaee.model.xml.MessageDestinationRef;
import com.intellij.javaee.model.xml.ResourceEnvRef;
import com.intellij.javaee.model.xml.ResourceRef;
import com.intellij.javaee.model.xml.ResourceReference;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ServiceRef;
import com.intellij.javaee.model.xml.ejb.ApplicationException;
import com.intellij.javaee.model.xml.ejb.AroundInvoke;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.ContainerTransaction;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.ExcludeList;
import com.intellij.javaee.model.xml.ejb.Interceptor;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.javaee.model.xml.ejb.QueryMethod;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;

public abstract class EjbDomModelVisitor implements DomElementVisitor {

  public void visitEjbJar(EjbJar ejbJar) {
    visitModelElement(ejbJar);
  }

  public void visitEjbRelation(EjbRelation ejbRelation) {
    visitModelElement(ejbRelation);
  }

  /**
   * Interceptors join the bean chain at the environment-refs group, so an override of
   * visitJndiEnvironmentRefsGroup sees interceptors as well as all three bean kinds.
   */
  public void visitInterceptor(Interceptor interceptor) {
    visitJndiEnvironmentRefsGroup(interceptor);
  }

  /**
   * Skips visitModelElement and goes straight to visitDomElement, so an override of
   * visitModelElement never sees around-invoke elements.
   */
  public void visitAroundInvoke(AroundInvoke aroundInvoke) {
    visitDomElement(aroundInvoke);
  }

  public void visitLifecycleCallback(LifecycleCallback lifecycleCallback) {
    visitModelElement(lifecycleCallback);
  }

  public void visitSessionBean(SessionBean ejb) {
    visitEjbBase(ejb);
  }

  public void visitMessageDrivenBean(MessageDrivenBean ejb) {
    visitEjbBase(ejb);
  }

  public void visitEntityBean(EntityBean ejb) {
    visitEjbBase(ejb);
  }

  /**
   * Session, message-driven and entity beans all meet here.
   */
  public void visitEjbBase(EjbBase ejb) {
    visitJndiEnvironmentRefsGroup(ejb);
  }

  public void visitJndiEnvironmentRefsGroup(JndiEnvironmentRefsGroup env) {
    visitModelElement(env);
  }

  /**
   * Both ejb-ref and ejb-local-ref elements arrive here.
   */
  public void visitEjbReference(EjbReference ejbRef) {
    visitModelElement(ejbRef);
  }

  public void visitResourceReference(ResourceReference resourceReference) {
    visitModelElement(resourceReference);
  }

  public void visitEjbRef(EjbRef ejbRef) {
    visitEjbReference(ejbRef);
  }

  public void visitEjbLocalRef(EjbLocalRef ejbRef) {
    visitEjbReference(ejbRef);
  }

  /**
   * Env entries are grouped with resource, resource-env and message-destination refs under
   * visitResourceReference.
   */
  public void visitEnvEntry(EnvEntry envEntry) {
    visitResourceReference(envEntry);
  }

  public void visitResourceRef(ResourceRef resourceRef) {
    visitResourceReference(resourceRef);
  }

  public void visitResourceEnvRef(ResourceEnvRef resourceEnvRef) {
    visitResourceReference(resourceEnvRef);
  }

  public void visitMessageDestinationRef(MessageDestinationRef messageDestinationRef) {
    visitResourceReference(messageDestinationRef);
  }

  /**
   * Service refs go directly to visitModelElement rather than through visitResourceReference.
   */
  public void visitServiceRef(ServiceRef serviceRef) {
    visitModelElement(serviceRef);
  }

  public void visitInjectionTarget(InjectionTarget injectionTarget) {
    visitModelElement(injectionTarget);
  }

  public void visitSecurityRole(SecurityRole securityRole) {
    visitModelElement(securityRole);
  }

  public void visitExcludeList(ExcludeList excludeList) {
    visitModelElement(excludeList);
  }

  public void visitApplicationException(ApplicationException applicationException) {
    visitModelElement(applicationException);
  }

  public void visitMethod(Method method) {
    visitModelElement(method);
  }

  public void visitNamedMethod(NamedMethod method) {
    visitModelElement(method);
  }

  public void visitQueryMethod(QueryMethod method) {
    visitModelElement(method);
  }

  public void visitCmpField(CmpField field) {
    visitModelElement(field);
  }

  public void visitCmrField(CmrField field) {
    visitModelElement(field);
  }

  public void visitMessageDestination(MessageDestination messageDestination) {
    visitModelElement(messageDestination);
  }

  public void visitInterceptorBinding(InterceptorBinding interceptorBinding) {
    visitModelElement(interceptorBinding);
  }

  public void visitMethodPermission(MethodPermission methodPermission) {
    visitModelElement(methodPermission);
  }

  public void visitContainerTransaction(ContainerTransaction containerTransaction) {
    visitModelElement(containerTransaction);
  }

  /**
   * Common funnel for every model type above except around-invoke.
   */
  public void visitModelElement(JavaeeDomModelElement element) {
    visitDomElement(element);
  }

  /**
   * Empty by default, so this base visitor neither acts on elements nor descends into children;
   * EjbDomModelRecursiveVisitor overrides it to walk the tree.
   */
  public void visitDomElement(DomElement element) {
  }
}
