/*
 * Merges the JNDI environment reference lists of a descriptor element into two combined views: EJB
 * references and resources.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class EnvironmentGroupImpl extends BaseImpl implements JndiEnvironmentRefsGroup {

  public List<EjbReference> getEjbReferences() {
    final List<EjbLocalRef> localRefs = getEjbLocalRefs();
    final List<EjbRef> refs = getEjbRefs();
    // Remote refs come before local refs, and the capacity is sized to their total so the list
    // never grows.
    final ArrayList<EjbReference> list = new ArrayList<EjbReference>(localRefs.size() + refs.size());
    list.addAll(refs);
    list.addAll(localRefs);
    return list;
  }

  /**
   * The order is env entries, message destination refs, resource env refs, then resource refs.
   * Each call builds a new list, so adding to or removing from it leaves the DOM lists unchanged.
   */
  public List<Resource> getResources() {
    final ArrayList<Resource> list = new ArrayList<Resource>();
    list.addAll(getEnvEntries());
    list.addAll(getMessageDestinationRefs());
    list.addAll(getResourceEnvRefs());
    list.addAll(getResourceRefs());
    return list;
  }
}
