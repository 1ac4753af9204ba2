package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * The lock mode of a named query.
 */
public enum LockModeType {
  READ, WRITE, OPTIMISTIC, OPTIMISTIC_FORCE_INCREMENT, PESSIMISTIC_READ, PESSIMISTIC_WRITE, PESSIMISTIC_FORCE_INCREMENT, NONE;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // OPTIMISTIC_FORCE_INCREMENT gives "optimistic force increment". READ and WRITE stay single
    // words.
    return name().toLowerCase().replace('_', ' ');
  }
}
