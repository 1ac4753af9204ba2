package com.intellij.database.model;

/**
 * A primary or unique key.
 */
public interface DasTableKey extends DasConstraint {
  /**
   * True for the primary key, false for a unique key.
   */
  boolean isPrimary();
}
