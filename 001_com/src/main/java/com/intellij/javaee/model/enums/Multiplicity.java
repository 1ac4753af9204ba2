package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * The multiplicity of one role of a container-managed relationship.
 */
public enum Multiplicity implements NamedEnum {
  /**
   * Text as written in the relationship role's multiplicity element.
   */
  ONE("One"),
  MANY("Many");

  private final String myValue;

  Multiplicity(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
