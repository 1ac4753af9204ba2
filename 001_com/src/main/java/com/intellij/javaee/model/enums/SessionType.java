package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

/**
 * The kind of a session bean, as written in session-type.
 */
public enum SessionType implements NamedEnum {
  /**
   * Text as written in session-type; SINGLETON comes last, matching the order of the other
   * constants' history-free listing in the descriptor.
   */
  STATEFUL("Stateful"),
  STATELESS("Stateless"),
  SINGLETON("Singleton");

  private final String myValue;

  SessionType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
