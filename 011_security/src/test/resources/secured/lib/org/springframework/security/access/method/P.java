package org.springframework.security.access.method;

/** Test library: names a method parameter for expressions. */
public @interface P {
  /**
   * The parameter name that expressions use to refer to the argument.
   */
  String value();
}
