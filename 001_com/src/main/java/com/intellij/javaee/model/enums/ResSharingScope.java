package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * Whether connections to a resource may be shared.
 */
public enum ResSharingScope implements NamedEnum {
  /**
   * Text as written in res-sharing-scope.
   */
  SHAREABLE("Shareable"),
  UNSHAREABLE("Unshareable");

  private final String myValue;

  ResSharingScope(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
