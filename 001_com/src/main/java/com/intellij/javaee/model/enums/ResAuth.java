package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * Who signs on to a resource manager; the constants carry the names of javax.annotation.Resource.AuthenticationType.
 */
public enum ResAuth implements NamedEnum {
  /**
   * The constant names match those of Resource.AuthenticationType; renaming one breaks that match.
   */
  APPLICATION("Application"),
  CONTAINER("Container");

  private final String myValue;

  ResAuth(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
