/*
 * Models session-management, marked as introduced in namespace 3.0, with its fixation-protection
 * and invalid-session-URL attributes.
 */
package com.intellij.spring.security.model.xml;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * &lt;session-management&gt; of an &lt;http&gt;.
 */
@ModelVersion(com.intellij.spring.security.model.SpringSecurityVersion.V_3_0)
public interface SessionManagement extends DomSpringBean {
  /**
   * Kept as plain text; no set of allowed values is enforced here.
   */
  @NotNull
  @Attribute("session-fixation-protection")
  GenericAttributeValue<String> getSessionFixationProtection();

  @NotNull
  @Attribute("invalid-session-url")
  GenericAttributeValue<String> getInvalidSessionUrl();
}
