package org.springframework.security.access.expression.method;

import org.springframework.security.access.expression.SecurityExpressionRoot;

/** Test library: the root of method security expressions. */
public class MethodSecurityExpressionRoot extends SecurityExpressionRoot {
  /**
   * Always denies, so every permission check in tests is refused.
   */
  public boolean hasPermission(Object target, Object permission) { return false; }
}
