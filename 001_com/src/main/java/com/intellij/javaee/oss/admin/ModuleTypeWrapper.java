package com.intellij.javaee.oss.admin;

/**
 * The kind of module deployed to a server: enterprise application, EJB module or web application.
 */
public enum ModuleTypeWrapper {
  /**
   * The archive kinds: .ear, EJB jar and .war.
   */
  EAR, EJB, WAR
}
