/*
 * Lists, per subtag name, the JNDI environment entries of a component in a descriptor, from
 * env-entry to message-destination-ref, plus post-construct and pre-destroy callbacks.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The JNDI environment entries of a component in a descriptor.
 */
public interface JndiEnvironmentRefsGroup extends JavaeeDomModelElement, com.intellij.javaee.model.common.EnvironmentGroup {
  @SubTagList("env-entry")
  List<EnvEntry> getEnvEntries();

  @SubTagList("ejb-ref")
  List<EjbRef> getEjbRefs();

  /**
   * Only ejb-ref and ejb-local-ref have add methods here; each appends a new subtag of that name
   * and returns it.
   */
  @SubTagList("ejb-ref")
  EjbRef addEjbRef();

  @SubTagList("ejb-local-ref")
  List<EjbLocalRef> getEjbLocalRefs();

  @SubTagList("ejb-local-ref")
  EjbLocalRef addEjbLocalRef();

  @SubTagList("service-ref")
  List<ServiceRef> getServiceRefs();

  @SubTagList("resource-ref")
  List<ResourceRef> getResourceRefs();

  @SubTagList("resource-env-ref")
  List<ResourceEnvRef> getResourceEnvRefs();

  @SubTagList("message-destination-ref")
  List<MessageDestinationRef> getMessageDestinationRefs();

  /**
   * Post-construct and pre-destroy share the LifecycleCallback type; only the tag name tells them
   * apart.
   */
  @SubTagList("post-construct")
  List<LifecycleCallback> getPostConstructs();

  @SubTagList("pre-destroy")
  List<LifecycleCallback> getPreDestroys();
}
