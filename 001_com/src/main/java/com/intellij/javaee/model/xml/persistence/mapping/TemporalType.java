package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * The SQL type of a date or calendar attribute.
 */
public enum TemporalType {
  DATE, TIME, TIMESTAMP;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // TIMESTAMP shows as "timestamp"; an underscore in a name would become a space.
    return name().toLowerCase().replace('_', ' ');
  }
}
