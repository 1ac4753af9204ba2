package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * How the provider reaches the state of a persistent object: through its fields or its properties.
 */
public enum AccessType {
  PROPERTY, FIELD;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // PROPERTY becomes "property". No constant has an underscore, so only lower-casing applies.
    return name().toLowerCase().replace('_', ' ');
  }
}
