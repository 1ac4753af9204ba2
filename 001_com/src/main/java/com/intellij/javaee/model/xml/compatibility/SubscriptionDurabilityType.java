package com.intellij.javaee.model.xml.compatibility;

import com.intellij.util.xml.NamedEnum;

/**
 * Whether a topic subscription of an EJB 2.0 message-driven bean is durable.
 */
public enum SubscriptionDurabilityType implements NamedEnum {
  /**
   * getValue is the exact text stored in the descriptor; the constant name is never written.
   */
  DURABLE("Durable"),
  NON_DURABLE("NonDurable");

  private final String myValue;

  SubscriptionDurabilityType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
