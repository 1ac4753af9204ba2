/*
 * Records the security namespace version that introduced a model type or getter.
 */
package com.intellij.spring.security.model.xml;

import com.intellij.spring.security.model.SpringSecurityVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The namespace version that introduced a model element.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ModelVersion {
  // Runtime retention lets it be read reflectively from types such as SessionManagement and from
  // getters such as Http.getSessionManagement.
  SpringSecurityVersion value();
}
