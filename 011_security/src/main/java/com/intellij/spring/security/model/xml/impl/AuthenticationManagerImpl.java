/*
 * Presents an authentication-manager XML element as a Spring bean whose identity falls back to its
 * alias attribute when the base bean has no name. Name lookup, renaming and the alias list all
 * read or write that alias, and provider elements are reported as child beans.
 */
package com.intellij.spring.security.model.xml.impl;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.DomSpringBeanImpl;
import com.intellij.spring.security.model.SpringSecurityVersion;
import com.intellij.spring.security.model.xml.AuthenticationManager;
import com.intellij.spring.security.model.xml.ModelVersion;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.DomUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

@ModelVersion(SpringSecurityVersion.V_2_0)
public abstract class AuthenticationManagerImpl extends DomSpringBeanImpl implements AuthenticationManager {
  @NotNull
  public Collection<DomSpringBean> getChildren() {
    // A HashSet drops duplicate providers and does not keep their document order.
    final Set<DomSpringBean> set = new HashSet<DomSpringBean>();
    set.addAll(getAuthenticationProviders());
    return set;
  }

  public String getBeanName() {
    final String beanName = super.getBeanName();
    // If neither a base name nor alias text exists, this still returns null.
    return beanName != null ? beanName :  getAlias().getRawText();
  }

  public void setName(@NotNull final String newName) {
    // The alias is renamed only when no id is written in XML but an alias is; every other case
    // goes to the base class.
    if (!DomUtil.hasXml(getId()) && DomUtil.hasXml(getAlias())) {
      getAlias().setStringValue(newName);
    } else {
      super.setName(newName);
    }
  }

  @NotNull
  public String[] getAliases() {
    final String alias = getAlias().getRawText();
    // A missing alias yields an empty array rather than null, keeping the @NotNull contract.
    return alias != null ? new String[] {alias}: ArrayUtil.EMPTY_STRING_ARRAY;
  }
}
