package com.intellij.database.model.basic;

/**
 * An element that can be switched off without dropping it (constraints, triggers).
 */
public interface BasicToggleable extends BasicElement {
  /**
   * Enabled by default.
   */
  default boolean isDisabled() {
    return false;
  }
}
