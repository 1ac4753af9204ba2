package com.intellij.j2ee.openapi.impl;

import com.intellij.util.xml.DomFileDescription;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A Java EE deployment descriptor: the root tag in one of the J2EE 1.4 / Java EE / jcp.org namespaces, or in none (the
 * DTD-based versions).
 */
public class JavaeeDomFileDescription<T> extends DomFileDescription<T> {
  /**
   * One description serves every listed namespace, so one root element class covers all versions
   * of the descriptor.
   */
  @NonNls public static final String J2EE_NAMESPACE = "http://java.sun.com/xml/ns/j2ee";
  @NonNls public static final String JAVAEE_NAMESPACE = "http://java.sun.com/xml/ns/javaee";
  @NonNls public static final String JCP_NAMESPACE = "http://xmlns.jcp.org/xml/ns/javaee";

  public JavaeeDomFileDescription(@NotNull Class<T> rootElementClass, @NonNls @NotNull String rootTagName) {
    super(rootElementClass, rootTagName, J2EE_NAMESPACE, JAVAEE_NAMESPACE, JCP_NAMESPACE, "");
  }
}
