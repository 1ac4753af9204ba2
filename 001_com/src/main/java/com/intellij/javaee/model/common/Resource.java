package com.intellij.javaee.model.common;

import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.util.xml.GenericValue;

/**
 * A resource of a JNDI environment (a resource manager connection factory, an administered object, an environment entry...).
 */
public interface Resource extends JavaeeReference {
  GenericValue<ResAuth> getAuthenticationType();

  /**
   * Whether the resource may be shared.
   */
  GenericValue<Boolean> isShareable();

  GenericValue<String> getDescription();

  /**
   * The lookup name the resource is bound by.
   */
  GenericValue<String> getLookup();
}
