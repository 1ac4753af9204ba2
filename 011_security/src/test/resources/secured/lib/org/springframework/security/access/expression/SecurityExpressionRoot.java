package org.springframework.security.access.expression;

import org.springframework.security.core.Authentication;

/** Test library: the root object of security expressions (what the real library's class declares, bodies left out). */
public abstract class SecurityExpressionRoot {
  /**
   * Root methods like these are what expressions such as hasRole('ADMIN') resolve to.
   */
  public final boolean hasRole(String role) { return false; }
  public final boolean hasAnyRole(String... roles) { return false; }
  public final boolean hasAuthority(String authority) { return false; }
  public final boolean isAuthenticated() { return false; }
  public final boolean isAnonymous() { return false; }
  public final boolean permitAll() { return true; }
  public final boolean denyAll() { return false; }
  /**
   * The getter makes "authentication" usable as a property in expressions.
   */
  public final Authentication getAuthentication() { return null; }
  public Object getPrincipal() { return null; }
  /**
   * Private, unlike the root methods above.
   */
  private boolean hasAnyAuthorityName(String prefix, String... roles) { return false; }
}
