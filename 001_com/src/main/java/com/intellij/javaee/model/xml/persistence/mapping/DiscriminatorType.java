package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * The type of the discriminator column.
 */
public enum DiscriminatorType {
  STRING, CHAR, INTEGER;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // For example, INTEGER gives "integer". No constant here has an underscore.
    return name().toLowerCase().replace('_', ' ');
  }
}
