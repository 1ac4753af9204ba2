package com.intellij.javaee.model.xml.persistence;

/**
 * The transactions a persistence unit's entity managers take part in.
 */
public enum PersistenceUnitTransactionType {
  JTA, RESOURCE_LOCAL;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // JTA becomes "jta", and RESOURCE_LOCAL becomes "resource local".
    return name().toLowerCase().replace('_', ' ');
  }
}
