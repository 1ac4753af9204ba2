/*
 * Lists the boxed Java types an env-entry may declare; each constant holds the fully qualified
 * class name that NamedEnum matches against the descriptor text.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * The Java types an env-entry may have.
 */
public enum EnvEntryTypeValues implements NamedEnum {
  STRING("java.lang.String"),
  CHARACTER("java.lang.Character"),
  BYTE("java.lang.Byte"),
  SHORT("java.lang.Short"),
  INTEGER("java.lang.Integer"),
  LONG("java.lang.Long"),
  BOOLEAN("java.lang.Boolean"),
  DOUBLE("java.lang.Double"),
  FLOAT("java.lang.Float");

  private final String myValue;

  EnvEntryTypeValues(String value) {
    myValue = value;
  }

  /**
   * Returns the qualified class name, e.g. STRING gives java.lang.String.
   */
  public String getValue() {
    return myValue;
  }
}
