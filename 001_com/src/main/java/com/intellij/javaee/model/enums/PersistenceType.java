/*
 * Maps the persistence-type values Bean and Container to constants; getValue gives the exact
 * descriptor spelling.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * Who manages an entity bean's persistence.
 */
public enum PersistenceType implements NamedEnum {
  BEAN("Bean"),
  CONTAINER("Container");

  private final String myValue;

  PersistenceType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
