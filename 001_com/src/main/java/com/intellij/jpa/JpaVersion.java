/*
 * Maps persistence.xml version strings to constants. The constants are declared from oldest to
 * newest, and isAtLeast compares them by that order.
 */
package com.intellij.jpa;

import com.intellij.util.xml.NamedEnum;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The JPA specification versions, by the version attribute of persistence.xml.
 */
public enum JpaVersion implements NamedEnum {
  JPA_1_0("1.0"),
  JPA_2_0("2.0"),
  JPA_2_1("2.1");

  private final String myValue;

  JpaVersion(@NonNls String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }

  @NotNull
  public String getVersionTitle() {
    return "JPA " + myValue;
  }

  /**
   * Relies on declaration order. For example, JPA_2_1.isAtLeast(JPA_2_0) is true because ordinal 2
   * >= 1.
   */
  public boolean isAtLeast(@NotNull JpaVersion version) {
    return compareTo(version) >= 0;
  }
}
