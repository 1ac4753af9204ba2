package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * The kind of bean an EJB reference names.
 */
public enum EjbRefType implements NamedEnum {
  /**
   * Written with an initial capital, as in ejb-ref-type.
   */
  SESSION("Session"),
  ENTITY("Entity");

  private final String myValue;

  EjbRefType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
