package org.springframework.security.core;

/** Test library: the current authentication. */
public interface Authentication {
  /**
   * The only member given here: the current principal's name.
   */
  String getName();
}
