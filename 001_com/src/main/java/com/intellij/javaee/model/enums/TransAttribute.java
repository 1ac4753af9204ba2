package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * A container transaction attribute, as written in trans-attribute; the constants carry the names of javax.ejb.TransactionAttributeType.
 */
public enum TransAttribute implements NamedEnum {
  /**
   * The constant names match those of TransactionAttributeType; the values are the descriptor
   * spelling.
   */
  NOT_SUPPORTED("NotSupported"),
  SUPPORTS("Supports"),
  REQUIRED("Required"),
  REQUIRES_NEW("RequiresNew"),
  MANDATORY("Mandatory"),
  NEVER("Never");

  private final String myValue;

  TransAttribute(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
