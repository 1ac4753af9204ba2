/*
 * Lists the class roles. Each has two flags, given in constructor order (interface, then remote),
 * and a display title; isHome is decided by identity, not by a flag. The icon and implementation
 * lookups in the role classes branch on these flags.
 */
package com.intellij.javaee.ejb.role;

/**
 * The roles a class plays for an enterprise bean or interceptor.
 */
public enum EjbClassRoleEnum {
  /**
   * Only the bean, primary key and interceptor roles are not interfaces; every other constant
   * passes true as its first flag.
   */
  EJB_CLASS_ROLE_EJB_CLASS(false, false, "Bean Class"),
  EJB_CLASS_ROLE_HOME_INTERFACE(true, true, "Home Interface"),
  EJB_CLASS_ROLE_REMOTE_INTERFACE(true, true, "Remote Interface"),
  EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE(true, false, "Local Home Interface"),
  EJB_CLASS_ROLE_LOCAL_INTERFACE(true, false, "Local Interface"),
  EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE(true, false, "Business Local Interface"),
  EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE(true, true, "Business Remote Interface"),
  EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE(true, true, "Service Endpoint Interface"),
  EJB_CLASS_ROLE_PRIMARY_KEY_CLASS(false, false, "Primary Key Class"),
  EJB_CLASS_ROLE_INTERCEPTOR_CLASS(false, false, "Interceptor Class");

  private final boolean myInterface;
  private final boolean myRemote;
  private final String myTitle;

  EjbClassRoleEnum(boolean isInterface, boolean remote, String title) {
    myInterface = isInterface;
    myRemote = remote;
    myTitle = title;
  }

  public boolean isInterface() {
    return myInterface;
  }

  /** Whether clients use the class remotely (remote, remote home, business remote, endpoint). */
  public boolean isRemote() {
    return myRemote;
  }

  public boolean isHome() {
    return this == EJB_CLASS_ROLE_HOME_INTERFACE || this == EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE;
  }

  public String getTitle() {
    return myTitle;
  }
}
