/*
 * Models remember-me's user-service-ref and key attributes.
 */
package com.intellij.spring.security.model.xml;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * &lt;remember-me&gt; of an &lt;http&gt;.
 */
public interface RememberMe extends DomSpringBean {
  /**
   * When the model has several UserDetailsService beans, the visitor reports an error if this
   * attribute is not written.
   */
  @NotNull
  @Attribute("user-service-ref")
  GenericAttributeValue<String> getUserServiceRef();

  @NotNull
  @Attribute("key")
  GenericAttributeValue<String> getKey();
}
