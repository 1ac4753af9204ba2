/*
 * Models an http element: how its chain is matched, whether expressions are on, and its
 * session-management and remember-me children.
 */
package com.intellij.spring.security.model.xml;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The security namespace's &lt;http&gt;: one filter chain, matched by pattern or request matcher.
 */
public interface Http extends DomSpringBean {
  @NotNull
  @Attribute("name")
  GenericAttributeValue<String> getName();

  @NotNull
  @Attribute("pattern")
  GenericAttributeValue<String> getPattern();

  @NotNull
  @Attribute("request-matcher")
  GenericAttributeValue<String> getRequestMatcher();

  @NotNull
  @Attribute("request-matcher-ref")
  GenericAttributeValue<String> getRequestMatcherRef();

  /**
   * Typed Boolean here, while the SpEL injector compares the raw attribute text with "false".
   */
  @NotNull
  @Attribute("use-expressions")
  GenericAttributeValue<Boolean> getUseExpressions();

  /**
   * Marked as introduced in namespace 3.0, the same as the SessionManagement type itself.
   */
  @NotNull
  @ModelVersion(com.intellij.spring.security.model.SpringSecurityVersion.V_3_0)
  @SubTag("session-management")
  SessionManagement getSessionManagement();

  /**
   * Every remember-me child, which SpringSecurityModelVisitor.visitHttp checks one by one.
   */
  @NotNull
  @SubTagList("remember-me")
  List<RememberMe> getRememberMes();
}
