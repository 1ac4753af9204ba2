package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * How an enum attribute is stored.
 */
public enum EnumType {
  ORDINAL, STRING;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // ORDINAL gives "ordinal" and STRING gives "string".
    return name().toLowerCase().replace('_', ' ');
  }
}
