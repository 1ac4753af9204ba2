/*
 * Presents an http security element as a Spring bean named only by its name attribute. Its
 * session-management element and remember-me elements are collected as child beans in a set, so
 * duplicates collapse.
 */
package com.intellij.spring.security.model.xml.impl;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.DomSpringBeanImpl;
import com.intellij.spring.security.model.xml.Http;
import com.intellij.spring.security.model.xml.RememberMe;
import com.intellij.spring.security.model.xml.SessionManagement;
import com.intellij.util.xml.DomUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"ConstantConditions"})
public abstract class HttpImpl extends DomSpringBeanImpl implements Http {
  @NotNull
  public Collection<DomSpringBean> getChildren() {
    final Set<DomSpringBean> set = new HashSet<DomSpringBean>();

    final SessionManagement sessionManagement = getSessionManagement();
    // The session-management element is added only when it is backed by real XML, so an absent
    // element is not reported as a child.
    if (DomUtil.hasXml(sessionManagement)) {
      set.add(sessionManagement);
    }

    final List<RememberMe> rememberMes = getRememberMes();
    for (RememberMe rememberMe : rememberMes) {
      set.add(rememberMe);
    }

    return set;
  }

  public String getBeanName() {
    // The raw name text is returned, or null when no name is written.
    return getName().getRawText();
  }

  public void setName(@NotNull final String newName) {
    // Renaming is a no-op when there is no name yet, so no name attribute is created.
    if (getBeanName() != null) {
      getName().setStringValue(newName);
    }
  }

}
