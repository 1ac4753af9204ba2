package com.intellij.psi.css.resolve;

/**
 * Receives property names while a declaration is expanded: the declared name, its longhands (defined = true) and
 * the shorthands it belongs to (defined = false). A false result stops the expansion.
 */
public interface PropertyNameProcessor {
  boolean process(String propertyName, boolean defined);
}
