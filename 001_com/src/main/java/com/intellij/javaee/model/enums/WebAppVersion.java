/*
 * Maps web.xml version strings to constants declared from 2.2 to 3.1, so ordinal order follows
 * version order; getValue returns the string, e.g. 3.0.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * The version of a web.xml, in ascending order.
 */
public enum WebAppVersion implements NamedEnum {
  WebAppVersion_2_2("2.2"),
  WebAppVersion_2_3("2.3"),
  WebAppVersion_2_4("2.4"),
  WebAppVersion_2_5("2.5"),
  WebAppVersion_3_0("3.0"),
  WebAppVersion_3_1("3.1");

  private final String myValue;

  WebAppVersion(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
