/*
 * Models global-method-security's switches for pre/post and @Secured annotations.
 */
package com.intellij.spring.security.model.xml;

import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * The security namespace's &lt;global-method-security&gt;: which method security annotations are on.
 */
public interface GlobalMethodSecurity extends DomSpringBean {
  /**
   * Read as plain strings, unlike Http's Boolean use-expressions, so the raw attribute text is
   * what callers see.
   */
  @NotNull
  @Attribute("pre-post-annotations")
  GenericAttributeValue<String> getPrePostAnnotations();

  @NotNull
  @Attribute("secured-annotations")
  GenericAttributeValue<String> getSecuredAnnotations();
}
