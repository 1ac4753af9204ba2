package com.intellij.javaee;

import org.jetbrains.annotations.NotNull;

/**
 * The versions of the Java EE platform, in ascending order.
 */
public enum JavaeeVersion {
  J2EE_1_3("1.3"),
  J2EE_1_4("1.4"),
  JAVAEE_5("5"),
  JAVAEE_6("6"),
  JAVAEE_7("7");

  private final String myName;

  JavaeeVersion(String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getPresentableName() {
    // Only versions before JAVAEE_5 keep the J2EE brand, so the constant order matters: J2EE_1_4
    // gives "J2EE 1.4", JAVAEE_6 gives "Java EE 6".
    return compareTo(JAVAEE_5) < 0 ? "J2EE " + myName : "Java EE " + myName;
  }

  /** The id a framework version goes by: the version number, e.g. "1.4" or "5". */
  @NotNull
  public String getId() {
    return myName;
  }
}
