package com.intellij.javaee.model.xml.persistence.mapping;

/**
 * When a relationship or attribute is loaded.
 */
public enum FetchType {
  LAZY, EAGER;

  /**
   * The constant as users read it: lower case, words separated by spaces.
   */
  public String getDisplayName() {
    // LAZY gives "lazy" and EAGER gives "eager".
    return name().toLowerCase().replace('_', ' ');
  }
}
