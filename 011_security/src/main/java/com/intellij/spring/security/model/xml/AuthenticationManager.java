/*
 * Models authentication-manager: its id and alias attributes and its authentication-provider
 * children, each mapped by the annotation on its getter.
 */
package com.intellij.spring.security.model.xml;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The security namespace's &lt;authentication-manager&gt;, named by id or alias.
 */
public interface AuthenticationManager extends DomSpringBean {
  @NotNull
  @Attribute("id")
  GenericAttributeValue<String> getId();

  @NotNull
  @Attribute("alias")
  GenericAttributeValue<String> getAlias();

  /**
   * Providers are typed only as DomSpringBean, so no provider-specific attributes are modelled.
   */
  @NotNull
  @SubTagList("authentication-provider")
  List<DomSpringBean> getAuthenticationProviders();
}
