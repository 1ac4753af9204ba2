package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * How an id value is generated.
 */
public enum GenerationType {
  TABLE, SEQUENCE, IDENTITY, AUTO;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // AUTO gives "auto". No constant here has an underscore.
    return name().toLowerCase().replace('_', ' ');
  }
}
