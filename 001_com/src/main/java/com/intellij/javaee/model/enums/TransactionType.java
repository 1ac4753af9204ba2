package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * Who demarcates a bean's transactions; the constants carry the names of javax.ejb.TransactionManagementType.
 */
public enum TransactionType implements NamedEnum {
  /**
   * The constant names match those of TransactionManagementType; renaming one breaks that match.
   */
  BEAN("Bean"),
  CONTAINER("Container");

  private final String myValue;

  TransactionType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
