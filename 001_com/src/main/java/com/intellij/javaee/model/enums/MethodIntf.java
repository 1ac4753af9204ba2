package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * The view of a bean a method element applies to.
 */
public enum MethodIntf implements NamedEnum {
  /**
   * The text used in method-intf; case matters, so "LocalHome" must keep its inner capital.
   */
  HOME("Home"),
  REMOTE("Remote"),
  LOCAL_HOME("LocalHome"),
  LOCAL("Local"),
  SERVICE_ENDPOINT("ServiceEndpoint"),
  TIMER("Timer"),
  MESSAGE_ENDPOINT("MessageEndpoint");

  private final String myValue;

  MethodIntf(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
