package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * How an entity hierarchy is stored.
 */
public enum InheritanceType {
  SINGLE_TABLE, JOINED, TABLE_PER_CLASS;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // TABLE_PER_CLASS gives "table per class".
    return name().toLowerCase().replace('_', ' ');
  }
}
