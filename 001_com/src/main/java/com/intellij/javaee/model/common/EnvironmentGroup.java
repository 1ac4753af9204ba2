package com.intellij.javaee.model.common;

import java.util.List;

/**
 * Something with a JNDI environment: the EJB references, resources and web service references it declares.
 */
public interface EnvironmentGroup extends JavaeeModelElement {
  /**
   * Each kind of environment entry comes in its own list.
   */
  List<? extends EjbReference> getEjbReferences();

  List<? extends Resource> getResources();

  List<? extends ServiceRef> getServiceRefs();
}
